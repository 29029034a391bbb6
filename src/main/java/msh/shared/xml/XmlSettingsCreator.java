/*
 * Builds a DOM tree from an IServerSettings and then serializes it to the writer in one pass.
 * proceed creates the document, adds the rules container with one element per rule, then the
 * config, ldap and access-control elements, and only then runs the transformer. The doc field is
 * shared by every helper through add, so the helpers only work inside a call to proceed. Each
 * nested object becomes its own element, with scalar values stored as attributes and booleans and
 * numbers written as text. The tag and attribute constants are package-visible so that
 * XmlSettingsParser, which imports them statically, reads with the same names.
 */
package msh.shared.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import msh.app.lib.MessagesLogsConfig;
import msh.app.lib.MilterLogsConfig;
import msh.app.lib.SettingsLogsConfig;
import msh.app.lib.WeekDays;
import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.ac.iface.IAccessControlUnit;
import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.iface.IServerConfig;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUserCredentials;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderForward;
import msh.shared.AutoresponseMessage;
import msh.shared.DateTimeRangeDesc;
import msh.shared.iface.ILDAPSettings;
import msh.shared.iface.IServerSettings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a server's settings as an XML document: the rules in order with all their parts, the
 * server config, LDAP and access control with its users and their units. XmlSettingsParser reads
 * it back. Dates are stored as milliseconds, enums by name.
 */
public class XmlSettingsCreator {

	/**
	 * TAG_RULES names both the root's list of rules and, inside each user element, the container
	 * of access-control rule units. The parser tells the two apart by looking only at direct
	 * children.
	 */
	static final String TAG_SETTINGS = "settings";
	static final String TAG_RULES = "rules";
	static final String TAG_RULE = "rule";
	static final String TAG_CONDITIONS = "conditions";
	static final String TAG_EXCEPTIONS = "exceptions";
	static final String TAG_SENDER = "sender";
	static final String TAG_RECIPIENT = "recipient";
	static final String TAG_HEADER = "header";
	static final String TAG_TIME_RANGE = "time-range";
	static final String TAG_MESSAGE = "message";
	static final String TAG_BODY = "body";
	static final String TAG_PROTECTION = "protection";
	static final String TAG_FORWARD = "forward";
	static final String TAG_NEXT = "next";
	static final String TAG_CONFIG = "config";
	static final String TAG_MILTER_LOGS = "milter-logs";
	static final String TAG_SETTINGS_LOGS = "settings-logs";
	static final String TAG_MESSAGES_LOGS = "messages-logs";
	static final String TAG_LDAP = "ldap";
	static final String TAG_ACCESS_CONTROL = "access-control";
	static final String TAG_USER = "user";
	static final String TAG_ELEMENTS = "elements";
	static final String TAG_UNIT = "unit";

	/**
	 * Several attribute names are shared across elements. ATTR_ENABLED appears on time-range,
	 * forward, messages-logs, ldap, access-control and user; ATTR_ACTIVE appears on rule and
	 * protection; ATTR_PASSWORD appears on ldap and user.
	 */
	static final String ATTR_ID = "id";
	static final String ATTR_NAME = "name";
	static final String ATTR_ACTIVE = "active";
	static final String ATTR_ENABLED = "enabled";
	static final String ATTR_STATE = "state";
	static final String ATTR_ADDRESS = "address";
	static final String ATTR_VALUE = "value";
	static final String ATTR_ALL_DAY = "all-day";
	static final String ATTR_DATE_FROM = "date-from";
	static final String ATTR_DATE_TO = "date-to";
	static final String ATTR_HOUR_FROM = "hour-from";
	static final String ATTR_HOUR_TO = "hour-to";
	static final String ATTR_PATTERN = "pattern";
	static final String ATTR_WEEK_DAYS = "week-days";
	static final String ATTR_SUBJECT = "subject";
	static final String ATTR_FORMAT = "format";
	static final String ATTR_DEFAULT_SENDER = "default-sender";
	static final String ATTR_ALWAYS_DEFAULT_SENDER = "always-default-sender";
	static final String ATTR_DELIVERY = "delivery";
	static final String ATTR_SINGLE_DELIVERY = "single-delivery";
	static final String ATTR_MAX = "max";
	static final String ATTR_INTERVAL = "interval";
	static final String ATTR_PER = "per";
	static final String ATTR_TO = "to";
	static final String ATTR_IF_APPLIED = "if-applied";
	static final String ATTR_IF_NOT_APPLIED = "if-not-applied";
	static final String ATTR_COUNT = "count";
	static final String ATTR_SIZE = "size";
	static final String ATTR_SERVER = "server";
	static final String ATTR_ENCRYPTION = "encryption";
	static final String ATTR_PORT = "port";
	static final String ATTR_BASE_DN = "base-dn";
	static final String ATTR_ANONYMOUS = "anonymous";
	static final String ATTR_ADMIN_DN = "admin-dn";
	static final String ATTR_LOGIN = "login";
	static final String ATTR_PASSWORD = "password";
	static final String ATTR_DEFAULT_TYPE = "default-type";
	static final String ATTR_TYPE = "type";

	private final Writer writer;

	/**
	 * Set at the start of each proceed and read by add. A later proceed replaces it with a new,
	 * empty document, so one instance can write several times.
	 */
	private Document doc;

	/**
	 * The context is not needed for writing; it is taken like the other settings processors.
	 */
	public XmlSettingsCreator(IContext context, Writer writer) {
		this.writer = writer;
	}

	/**
	 * Writes the whole document to the writer, declared as UTF-8, and flushes it; the writer is
	 * not closed.
	 */
	public void proceed(IServerSettings settings) throws ParserConfigurationException, TransformerException, IOException {
		// Must come first, because every helper below creates its elements through doc.
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement(TAG_SETTINGS);
		doc.appendChild(root);

		// The rules container is written even when there are no rules, so an empty list reads back
		// as an empty list.
		Element rules = add(root, TAG_RULES);
		for (AutoresponderDesc rule : settings.getAutoresponders()) {
			addRule(rules, rule);
		}
		addConfig(root, settings.getServerConfig());
		addLDAP(root, settings.getLDAPSettings());
		addAccessControl(root, settings.getAccessControl());

		// The tree is complete before the transformer runs. An exception from addReqs therefore
		// leaves the writer untouched instead of half-written.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// Indentation adds whitespace text between elements. The parser skips non-element nodes
		// wherever it walks children, so the extra text does no harm there.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		writer.flush();
	}

	/**
	 * Creates the element in doc and appends it as the last child, so siblings keep the order of
	 * the calls. It returns the element so callers can set its attributes or add children to it.
	 */
	private Element add(Element parent, String tag) {
		Element element = doc.createElement(tag);
		parent.appendChild(element);
		return element;
	}

	/**
	 * Gives milliseconds since the epoch as decimal text. For example, a date one and a half
	 * seconds after the epoch becomes "1500", and the parser turns it back with Long.parseLong.
	 * The date must not be null, since getTime is called on it.
	 */
	private static String time(Date date) {
		return Long.toString(date.getTime());
	}

	private void addRule(Element parent, AutoresponderDesc rule) {
		Element element = add(parent, TAG_RULE);
		element.setAttribute(ATTR_ID, rule.getId());
		element.setAttribute(ATTR_NAME, rule.getName());
		element.setAttribute(ATTR_ACTIVE, Boolean.toString(rule.isActive()));

		addReqs(add(element, TAG_CONDITIONS), rule.getConditions());
		addReqs(add(element, TAG_EXCEPTIONS), rule.getExceptions());

		// The time-range, message, protection, forward and next elements are written for every
		// rule, each with all its attributes, whatever the enabled or active flags say.
		DateTimeRangeDesc range = rule.getDateTimeRange();
		Element rangeElement = add(element, TAG_TIME_RANGE);
		rangeElement.setAttribute(ATTR_ENABLED, Boolean.toString(range.isTimeRangeEnabled()));
		rangeElement.setAttribute(ATTR_ALL_DAY, Boolean.toString(range.isAllDay()));
		rangeElement.setAttribute(ATTR_DATE_FROM, time(range.getDateFrom()));
		rangeElement.setAttribute(ATTR_DATE_TO, time(range.getDateTo()));
		// The hours are full Date values too, so they are stored as milliseconds in the same way
		// as the dates.
		rangeElement.setAttribute(ATTR_HOUR_FROM, time(range.getHourFrom()));
		rangeElement.setAttribute(ATTR_HOUR_TO, time(range.getHourTo()));
		rangeElement.setAttribute(ATTR_PATTERN, range.getPattern().name());
		// Joins the day names with single spaces and no leading or trailing space, so two days
		// give their two names separated by one space. No days give an empty attribute, which the
		// parser reads back as an empty set.
		StringBuilder days = new StringBuilder();
		for (WeekDays day : range.getWeekDays()) {
			if (days.length() > 0) {
				days.append(' ');
			}
			days.append(day.name());
		}
		rangeElement.setAttribute(ATTR_WEEK_DAYS, days.toString());

		AutoresponseMessage message = rule.getMessage();
		Element messageElement = add(element, TAG_MESSAGE);
		messageElement.setAttribute(ATTR_SUBJECT, message.getSubject());
		messageElement.setAttribute(ATTR_FORMAT, message.getFormat().name());
		messageElement.setAttribute(ATTR_DEFAULT_SENDER, message.getDefaultSenderEmail());
		messageElement.setAttribute(ATTR_ALWAYS_DEFAULT_SENDER, Boolean.toString(message.isAlwaysSendFromDefaultEmail()));
		messageElement.setAttribute(ATTR_DELIVERY, message.getDeliveryType().name());
		messageElement.setAttribute(ATTR_SINGLE_DELIVERY, message.getSingleDeliveryEmail());
		// The body goes into a child element's text rather than an attribute, and the parser reads
		// it back with getTextContent.
		add(messageElement, TAG_BODY).setTextContent(message.getBody());

		// Written as four separate attributes, in the same order the parser passes them to the
		// MessageCountProtectionReqDesc constructor.
		IMessageCountProtectionReqDesc protection = rule.getProtection();
		Element protectionElement = add(element, TAG_PROTECTION);
		protectionElement.setAttribute(ATTR_ACTIVE, Boolean.toString(protection.isActive()));
		protectionElement.setAttribute(ATTR_MAX, Integer.toString(protection.getMaxValue()));
		protectionElement.setAttribute(ATTR_INTERVAL, Integer.toString(protection.getIntervalValue()));
		protectionElement.setAttribute(ATTR_PER, protection.getPer().name());

		AutoresponderForward forward = rule.getForward();
		Element forwardElement = add(element, TAG_FORWARD);
		forwardElement.setAttribute(ATTR_ENABLED, Boolean.toString(forward.isEnable()));
		forwardElement.setAttribute(ATTR_TO, forward.getToAddress());
		forwardElement.setAttribute(ATTR_SUBJECT, forward.getSubject());

		// Both flags are always written, so the parser never has to fall back to their defaults
		// for a document made here.
		NextActionDesc next = rule.getNextRule();
		Element nextElement = add(element, TAG_NEXT);
		nextElement.setAttribute(ATTR_IF_APPLIED, Boolean.toString(next.isIfApplied()));
		nextElement.setAttribute(ATTR_IF_NOT_APPLIED, Boolean.toString(next.isIfNotApplied()));
	}

	/**
	 * Conditions and exceptions can only be of the three kinds the wizard offers; any other kind
	 * could not be read back, so it is refused.
	 */
	private void addReqs(Element element, IReqDescCollection reqs) {
		// The state is written even for an empty collection, so the parser restores it either way.
		element.setAttribute(ATTR_STATE, reqs.getConditionState().name());
		for (IReqDesc req : reqs) {
			// Each kind maps to its own tag, which readReqs matches by name. Sender and recipient
			// carry only an address, while a header carries both a name and a value.
			if (req instanceof MessageSenderReqDesc) {
				add(element, TAG_SENDER).setAttribute(ATTR_ADDRESS, ((MessageSenderReqDesc) req).getAddress());
			}
			else if (req instanceof MessageRecipientReqDesc) {
				add(element, TAG_RECIPIENT).setAttribute(ATTR_ADDRESS, ((MessageRecipientReqDesc) req).getAddress());
			}
			else if (req instanceof MessageHeaderReqDesc) {
				MessageHeaderReqDesc header = (MessageHeaderReqDesc) req;
				Element headerElement = add(element, TAG_HEADER);
				headerElement.setAttribute(ATTR_NAME, header.getHeaderName());
				headerElement.setAttribute(ATTR_VALUE, header.getHeaderValue());
			}
			else {
				throw new IllegalArgumentException("Unsupported requirement: " + req.getClass().getName());
			}
		}
	}

	/**
	 * Each log config gets its own element. messages-logs carries enabled and count but no size,
	 * unlike the other two.
	 */
	private void addConfig(Element parent, IServerConfig config) {
		Element element = add(parent, TAG_CONFIG);

		MilterLogsConfig milter = config.getMilterLogsConfig();
		Element milterElement = add(element, TAG_MILTER_LOGS);
		milterElement.setAttribute(ATTR_COUNT, Integer.toString(milter.getCount()));
		milterElement.setAttribute(ATTR_SIZE, Integer.toString(milter.getSize()));

		SettingsLogsConfig settings = config.getSettingsLogsConfig();
		Element settingsElement = add(element, TAG_SETTINGS_LOGS);
		settingsElement.setAttribute(ATTR_COUNT, Integer.toString(settings.getCount()));
		settingsElement.setAttribute(ATTR_SIZE, Integer.toString(settings.getSize()));

		MessagesLogsConfig messages = config.getMessagesLogsConfig();
		Element messagesElement = add(element, TAG_MESSAGES_LOGS);
		messagesElement.setAttribute(ATTR_ENABLED, Boolean.toString(messages.isEnabled()));
		messagesElement.setAttribute(ATTR_COUNT, Integer.toString(messages.getCount()));
	}

	/**
	 * Every LDAP field becomes an attribute of one ldap element. The encryption type is stored by
	 * constant name and the port as decimal text.
	 */
	private void addLDAP(Element parent, ILDAPSettings ldap) {
		Element element = add(parent, TAG_LDAP);
		element.setAttribute(ATTR_ENABLED, Boolean.toString(ldap.isEnable()));
		element.setAttribute(ATTR_SERVER, ldap.getServerName());
		element.setAttribute(ATTR_ENCRYPTION, ldap.getEncryptionType().name());
		element.setAttribute(ATTR_PORT, Integer.toString(ldap.getPort()));
		element.setAttribute(ATTR_BASE_DN, ldap.getBaseDN());
		element.setAttribute(ATTR_ANONYMOUS, Boolean.toString(ldap.isAnonConnection()));
		element.setAttribute(ATTR_ADMIN_DN, ldap.getAdminDN());
		element.setAttribute(ATTR_PASSWORD, ldap.getPassword());
	}

	/**
	 * A user without credentials is written without login and password.
	 */
	private void addAccessControl(Element parent, IAccessControl ac) {
		Element element = add(parent, TAG_ACCESS_CONTROL);
		element.setAttribute(ATTR_ENABLED, Boolean.toString(ac.isEnabled()));
		for (IAccessControlUser user : ac.getUsers()) {
			Element userElement = add(element, TAG_USER);
			IUserCredentials credentials = user.getCredentials();
			if (credentials != null) {
				userElement.setAttribute(ATTR_LOGIN, credentials.getLogin());
				userElement.setAttribute(ATTR_PASSWORD, credentials.getPassword());
			}
			// The default type and enabled flag are written for every user, with or without
			// credentials.
			userElement.setAttribute(ATTR_DEFAULT_TYPE, user.getDefaultAccessType().name());
			userElement.setAttribute(ATTR_ENABLED, Boolean.toString(user.isEnabled()));
			// Elements come before rules, each as a container of unit elements, and the rules
			// container reuses TAG_RULES. An empty collection still leaves its container in place.
			addUnits(add(userElement, TAG_ELEMENTS), user.getAccessControlElements());
			addUnits(add(userElement, TAG_RULES), user.getAccessControlRules());
		}
	}

	/**
	 * Each unit is written as its id plus the name of its access type, in the collection's
	 * iteration order.
	 */
	private void addUnits(Element element, IAccessControlUnits units) {
		for (IAccessControlUnit unit : units) {
			Element unitElement = add(element, TAG_UNIT);
			unitElement.setAttribute(ATTR_ID, unit.getId());
			unitElement.setAttribute(ATTR_TYPE, unit.getType().name());
		}
	}
}
