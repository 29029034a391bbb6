/*
 * Parses the XML into a DOM, then builds a fresh ServerSettings and fills it part by part. Rules
 * are appended to its collection, while config, LDAP and access control are filled into the
 * default objects it already holds; these are cast to their concrete classes to reach the setters.
 * Lookups use only direct children, through child and children, and every scalar goes through a
 * typed getter that falls back to the value already present. The result is published through
 * getProgramSettings only after the whole read succeeds.
 */
package msh.shared.xml;

import static msh.shared.xml.XmlSettingsCreator.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import msh.app.lib.MessageCountProtectionPerType;
import msh.app.lib.MessagesLogsConfig;
import msh.app.lib.MilterLogsConfig;
import msh.app.lib.ServerConfig;
import msh.app.lib.SettingsLogsConfig;
import msh.app.lib.WeekDays;
import msh.app.lib.ac.AccessControl;
import msh.app.lib.ac.AccessControlUnit;
import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUnits;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.iface.AutoreplyDeliveryType;
import msh.app.lib.protector.MessageCountProtectionReqDesc;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.desc.MessageHeaderReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageSenderReqDesc;
import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.templates.TemplateFormat;
import msh.lib.base.UserCredentials;
import msh.lib.base.iface.IContext;
import msh.shared.AutoresponderDesc;
import msh.shared.AutoresponderDescCollection;
import msh.shared.AutoresponderForward;
import msh.shared.AutoresponseMessage;
import msh.shared.DateTimeRangeDesc;
import msh.shared.LDAPSettings;
import msh.shared.ServerSettings;
import msh.shared.iface.IServerSettings;
import msh.shared.iface.LDAPEncryptionType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the settings written by XmlSettingsCreator. Every part starts from the default of its
 * class, so a missing element or attribute reads back as its default.
 */
public class XmlSettingsParser {

	private final InputSource source;

	/**
	 * Stays null until a proceed completes. A proceed that throws leaves the earlier value in
	 * place.
	 */
	private ServerSettings settings;

	/**
	 * The context is not needed for reading; it is taken like the other settings processors.
	 */
	public XmlSettingsParser(IContext context, InputSource source) {
		this.source = source;
	}

	public void proceed() throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The factory is used as created, which is non-validating. Whitespace between elements
		// therefore stays as text nodes, and child, children and readReqs skip them.
		Document doc = factory.newDocumentBuilder().parse(source);
		Element root = doc.getDocumentElement();

		ServerSettings result = new ServerSettings();
		AutoresponderDescCollection rules = result.getAutoresponders();
		Element rulesElement = child(root, TAG_RULES);
		// A missing rules element leaves the collection empty.
		if (rulesElement != null) {
			for (Element ruleElement : children(rulesElement, TAG_RULE)) {
				rules.add(readRule(ruleElement));
			}
		}
		// The casts hold because a new ServerSettings holds a ServerConfig, an LDAPSettings and an
		// AccessControl. Each reader returns at once on a null element, which keeps those
		// defaults.
		readConfig(child(root, TAG_CONFIG), (ServerConfig) result.getServerConfig());
		readLDAP(child(root, TAG_LDAP), (LDAPSettings) result.getLDAPSettings());
		readAccessControl(child(root, TAG_ACCESS_CONTROL), (AccessControl) result.getAccessControl());
		// Assigned only after every part has been read, so a failure part-way never exposes
		// half-filled settings.
		settings = result;
	}

	/**
	 * @return the settings read by proceed, null before it
	 */
	public IServerSettings getProgramSettings() {
		return settings;
	}

	/**
	 * Scans direct children only and returns the first element with the tag, or null. Because of
	 * this, the root's rules list and a user's rules container, which share a tag, are never
	 * confused.
	 */
	private static Element child(Element parent, String tag) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(tag)) {
				return (Element) node;
			}
		}
		return null;
	}

	/**
	 * Uses the same scan as child but collects every match in document order, which keeps rules
	 * and users in the order they were written.
	 */
	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(tag)) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/**
	 * A present but empty attribute returns "" rather than the default; only a missing attribute
	 * falls back.
	 */
	private static String getString(Element e, String attr, String def) {
		return e.hasAttribute(attr) ? e.getAttribute(attr) : def;
	}

	/**
	 * Only "true", in any letter case, gives true. Any other present value, for example "yes",
	 * gives false rather than the default.
	 */
	private static boolean getBool(Element e, String attr, boolean def) {
		return e.hasAttribute(attr) ? Boolean.parseBoolean(e.getAttribute(attr)) : def;
	}

	/**
	 * A present value that is not a decimal int, such as "abc" or "", throws NumberFormatException
	 * out of proceed.
	 */
	private static int getInt(Element e, String attr, int def) {
		return e.hasAttribute(attr) ? Integer.parseInt(e.getAttribute(attr)) : def;
	}

	/**
	 * Reads the millisecond text that XmlSettingsCreator writes; for example, "1500" gives a Date
	 * 1.5 seconds after the epoch. A malformed number throws NumberFormatException.
	 */
	private static Date getDate(Element e, String attr, Date def) {
		return e.hasAttribute(attr) ? new Date(Long.parseLong(e.getAttribute(attr))) : def;
	}

	/**
	 * Needs the exact constant name. For example, "SSL" gives LDAPEncryptionType.SSL, but "ssl"
	 * throws IllegalArgumentException.
	 */
	private static <T extends Enum<T>> T getEnum(Element e, String attr, Class<T> type, T def) {
		return e.hasAttribute(attr) ? Enum.valueOf(type, e.getAttribute(attr)) : def;
	}

	/**
	 * Defaults come from a new AutoresponderDesc. The range, message and next action are changed
	 * in place through the objects their getters return, while protection and forward are replaced
	 * by new objects built from the read values, with the current ones as fallbacks.
	 */
	private AutoresponderDesc readRule(Element e) {
		AutoresponderDesc rule = new AutoresponderDesc();
		rule.setId(getString(e, ATTR_ID, rule.getId()));
		rule.setName(getString(e, ATTR_NAME, rule.getName()));
		rule.setActive(getBool(e, ATTR_ACTIVE, rule.isActive()));

		Element conditions = child(e, TAG_CONDITIONS);
		if (conditions != null) {
			// A missing conditions element keeps the rule's default collection. A present one
			// replaces it, even when it is empty.
			rule.setConditions(readReqs(conditions));
		}
		Element exceptions = child(e, TAG_EXCEPTIONS);
		if (exceptions != null) {
			rule.setExceptions(readReqs(exceptions));
		}

		Element rangeElement = child(e, TAG_TIME_RANGE);
		if (rangeElement != null) {
			DateTimeRangeDesc range = rule.getDateTimeRange();
			range.setTimeRangeEnable(getBool(rangeElement, ATTR_ENABLED, range.isTimeRangeEnabled()));
			range.setAllDay(getBool(rangeElement, ATTR_ALL_DAY, range.isAllDay()));
			range.setDateFrom(getDate(rangeElement, ATTR_DATE_FROM, range.getDateFrom()));
			range.setDateTo(getDate(rangeElement, ATTR_DATE_TO, range.getDateTo()));
			range.setHourFrom(getDate(rangeElement, ATTR_HOUR_FROM, range.getHourFrom()));
			range.setHourTo(getDate(rangeElement, ATTR_HOUR_TO, range.getHourTo()));
			range.setPattern(getEnum(rangeElement, ATTR_PATTERN, DateTimeRangeDesc.Pattern.class, range.getPattern()));
			// The set is replaced only when the attribute exists. "".split(" ") yields one empty
			// token, which is skipped, so an empty attribute gives an empty set; doubled spaces
			// are skipped the same way. A name that is not a WeekDays constant throws
			// IllegalArgumentException.
			if (rangeElement.hasAttribute(ATTR_WEEK_DAYS)) {
				EnumSet<WeekDays> days = EnumSet.noneOf(WeekDays.class);
				for (String day : rangeElement.getAttribute(ATTR_WEEK_DAYS).split(" ")) {
					if (!day.isEmpty()) {
						days.add(WeekDays.valueOf(day));
					}
				}
				range.setWeekDays(days);
			}
		}

		Element messageElement = child(e, TAG_MESSAGE);
		if (messageElement != null) {
			AutoresponseMessage message = rule.getMessage();
			message.setSubject(getString(messageElement, ATTR_SUBJECT, message.getSubject()));
			message.setFormat(getEnum(messageElement, ATTR_FORMAT, TemplateFormat.class, message.getFormat()));
			message.setDefaultSenderEmail(getString(messageElement, ATTR_DEFAULT_SENDER, message.getDefaultSenderEmail()));
			message.setAlwaysSendFromDefaultEmail(getBool(messageElement, ATTR_ALWAYS_DEFAULT_SENDER, message.isAlwaysSendFromDefaultEmail()));
			message.setDeliveryType(getEnum(messageElement, ATTR_DELIVERY, AutoreplyDeliveryType.class, message.getDeliveryType()));
			message.setSingleDeliveryEmail(getString(messageElement, ATTR_SINGLE_DELIVERY, message.getSingleDeliveryEmail()));
			Element body = child(messageElement, TAG_BODY);
			// Without a body element the default body stays, while an empty body element gives an
			// empty string.
			if (body != null) {
				message.setBody(body.getTextContent());
			}
		}

		Element protectionElement = child(e, TAG_PROTECTION);
		if (protectionElement != null) {
			IMessageCountProtectionReqDesc def = rule.getProtection();
			// The arguments are active, max, interval and per, in that order, each falling back to
			// the rule's current protection.
			rule.setProtection(new MessageCountProtectionReqDesc(
					getBool(protectionElement, ATTR_ACTIVE, def.isActive()),
					getInt(protectionElement, ATTR_MAX, def.getMaxValue()),
					getInt(protectionElement, ATTR_INTERVAL, def.getIntervalValue()),
					getEnum(protectionElement, ATTR_PER, MessageCountProtectionPerType.class, def.getPer())));
		}

		Element forwardElement = child(e, TAG_FORWARD);
		if (forwardElement != null) {
			AutoresponderForward def = rule.getForward();
			rule.setForward(new AutoresponderForward(
					getBool(forwardElement, ATTR_ENABLED, def.isEnable()),
					getString(forwardElement, ATTR_TO, def.getToAddress()),
					getString(forwardElement, ATTR_SUBJECT, def.getSubject())));
		}

		Element nextElement = child(e, TAG_NEXT);
		if (nextElement != null) {
			NextActionDesc next = rule.getNextRule();
			next.setIfApplied(getBool(nextElement, ATTR_IF_APPLIED, next.isIfApplied()));
			next.setIfNotApplied(getBool(nextElement, ATTR_IF_NOT_APPLIED, next.isIfNotApplied()));
		}
		return rule;
	}

	/**
	 * Elements of an unknown kind are skipped.
	 */
	private IReqDescCollection readReqs(Element e) {
		ReqDescCollection reqs = new ReqDescCollection();
		// Falls back to a new collection's default state when the attribute is missing.
		reqs.setConditionState(getEnum(e, ATTR_STATE, IReqDescCollection.ConditionState.class, reqs.getConditionState()));
		for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (!(node instanceof Element)) {
				continue;
			}
			Element req = (Element) node;
			switch (req.getNodeName()) {
			case TAG_SENDER:
				// A missing address gives an empty string; the condition is still added rather
				// than skipped.
				reqs.add(new MessageSenderReqDesc(getString(req, ATTR_ADDRESS, "")));
				break;
			case TAG_RECIPIENT:
				reqs.add(new MessageRecipientReqDesc(getString(req, ATTR_ADDRESS, "")));
				break;
			case TAG_HEADER:
				reqs.add(new MessageHeaderReqDesc(getString(req, ATTR_NAME, ""), getString(req, ATTR_VALUE, "")));
				break;
			default:
				break;
			}
		}
		return reqs;
	}

	private void readConfig(Element e, ServerConfig config) {
		// A missing config element keeps every value of the default ServerConfig, and each log
		// element inside it is optional in the same way.
		if (e == null) {
			return;
		}
		Element milterElement = child(e, TAG_MILTER_LOGS);
		if (milterElement != null) {
			MilterLogsConfig milter = config.getMilterLogsConfig();
			milter.setCount(getInt(milterElement, ATTR_COUNT, milter.getCount()));
			milter.setSize(getInt(milterElement, ATTR_SIZE, milter.getSize()));
		}
		Element settingsElement = child(e, TAG_SETTINGS_LOGS);
		if (settingsElement != null) {
			SettingsLogsConfig settingsLogs = config.getSettingsLogsConfig();
			settingsLogs.setCount(getInt(settingsElement, ATTR_COUNT, settingsLogs.getCount()));
			settingsLogs.setSize(getInt(settingsElement, ATTR_SIZE, settingsLogs.getSize()));
		}
		Element messagesElement = child(e, TAG_MESSAGES_LOGS);
		if (messagesElement != null) {
			MessagesLogsConfig messages = config.getMessagesLogsConfig();
			messages.setEnabled(getBool(messagesElement, ATTR_ENABLED, messages.isEnabled()));
			messages.setCount(getInt(messagesElement, ATTR_COUNT, messages.getCount()));
		}
	}

	private void readLDAP(Element e, LDAPSettings ldap) {
		if (e == null) {
			return;
		}
		// Each attribute overrides the LDAPSettings default only when it is present, so a partial
		// ldap element keeps the rest, such as port 389.
		ldap.setEnable(getBool(e, ATTR_ENABLED, ldap.isEnable()));
		ldap.setServerName(getString(e, ATTR_SERVER, ldap.getServerName()));
		ldap.setEncryptionType(getEnum(e, ATTR_ENCRYPTION, LDAPEncryptionType.class, ldap.getEncryptionType()));
		ldap.setPort(getInt(e, ATTR_PORT, ldap.getPort()));
		ldap.setBaseDN(getString(e, ATTR_BASE_DN, ldap.getBaseDN()));
		ldap.setAnonConnection(getBool(e, ATTR_ANONYMOUS, ldap.isAnonConnection()));
		ldap.setAdminDN(getString(e, ATTR_ADMIN_DN, ldap.getAdminDN()));
		ldap.setPassword(getString(e, ATTR_PASSWORD, ldap.getPassword()));
	}

	/**
	 * A user without a login attribute gets no credentials.
	 */
	private void readAccessControl(Element e, AccessControl ac) {
		if (e == null) {
			return;
		}
		ac.setEnabled(getBool(e, ATTR_ENABLED, ac.isEnabled()));
		for (Element userElement : children(e, TAG_USER)) {
			AccessControlUser user = new AccessControlUser();
			if (userElement.hasAttribute(ATTR_LOGIN)) {
				// A login with no password attribute gets an empty password.
				user.setCredentials(new UserCredentials(userElement.getAttribute(ATTR_LOGIN),
						getString(userElement, ATTR_PASSWORD, "")));
			}
			user.setDefaultAccessType(getEnum(userElement, ATTR_DEFAULT_TYPE, AccessType.class, user.getDefaultAccessType()));
			user.setEnabled(getBool(userElement, ATTR_ENABLED, user.isEnabled()));
			// A missing container leaves the new user's unit collection as it is.
			readUnits(child(userElement, TAG_ELEMENTS), user.getAccessControlElements());
			readUnits(child(userElement, TAG_RULES), user.getAccessControlRules());
			// Users are appended in document order to the list held by the access control.
			ac.getUsers().add(user);
		}
	}

	/**
	 * A missing container adds nothing. A unit with no id gets "", and one with no type gets
	 * AccessType.Available.
	 */
	private void readUnits(Element e, IAccessControlUnits units) {
		if (e == null) {
			return;
		}
		for (Element unit : children(e, TAG_UNIT)) {
			units.add(new AccessControlUnit(getString(unit, ATTR_ID, ""),
					getEnum(unit, ATTR_TYPE, AccessType.class, AccessType.Available)));
		}
	}
}
