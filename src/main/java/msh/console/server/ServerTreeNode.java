/*
 * A tree node for one server in the console. Construction registers it with DataDispatcher and
 * builds six child nodes without attaching them. update sends a settings request, and replies come
 * back through invoke, which routes them to the private receive method. On an UPDATE reply,
 * receive attaches the children, detaches those the user's access profile marks NotAvailable, and
 * hands each child its part of the settings. On an ERROR reply it detaches all six children and
 * writes diagnostics to the panel trace. applyServerSettings collects settings from the children
 * and sends them back, and dispose unregisters the node and disposes its children.
 */
package msh.console.server;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.ServerException;

import msh.app.lib.ac.AccessControlUser;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControl;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.ac.iface.IAccessControlUsers;
import msh.app.lib.ui.commands.CmdLoading;
import msh.app.lib.ui.commands.CmdShowTreeNode;
import msh.console.autoresponder.AutoresponderTreeNode;
import msh.console.commands.CmdUpdateControlsState;
import msh.console.context.Context;
import msh.console.tnode.ac.AccessControlTreeNode;
import msh.console.tnode.config.TNodeConfig;
import msh.console.tnode.events.EventsNode;
import msh.console.tnode.ldap.LDAPTreeNode;
import msh.console.tnode.license.LicenseTreeNode;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.MultiMethodEx;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IDisposable;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;
import msh.shared.ServerSettings;
import msh.shared.iface.IServerSettings;

public class ServerTreeNode extends MshTreeNode implements IDispatchListener, IDisposable{

	private static final long serialVersionUID = 1442350713385210695L;
	private IServerDesc server = null;
	/**
	 * Created together with the node; the constructor gives it the server descriptor.
	 */
	private PanelServerRootContent panel = new PanelServerRootContent();
	private AutoresponderTreeNode rulesNode = null;
	private LicenseTreeNode licenseNode = null;
	private LDAPTreeNode ldapNode = null;
	private EventsNode eventsNode = null;
	/**
	 * Starts as INITIALIZING. receive sets it to NORMAL on UPDATE and APPLY replies and to ERROR
	 * on failures.
	 */
	private ContentPanelState state = ContentPanelState.INITIALIZING;
	private AccessControlTreeNode acNode = null;
	private boolean dirty;
	/**
	 * The access profile chosen by the last UPDATE reply that carried access control; it stays
	 * null until then.
	 */
	private IAccessControlUser uac = null;
	private TNodeConfig configNode = null;

	
	/**
	 * The listener is registered before anything else is set up. server must not be null, because
	 * the panel reads it at once. The six children are created here but are attached only when an
	 * UPDATE reply arrives.
	 */
	public ServerTreeNode(IServerDesc server) {
		DataDispatcher.getInstance().registerListener(this);
		panel.setServerDesc(server);
		this.server = server;
		rulesNode = new AutoresponderTreeNode(server);
		licenseNode = new LicenseTreeNode(server);
		ldapNode = new LDAPTreeNode(server);
		eventsNode = new EventsNode(server);
		acNode = new AccessControlTreeNode(server);
		configNode = new TNodeConfig(server);
	}
	
	/**
	 * Disposes all six children and then unregisters, so no later reply reaches receive.
	 */
	@Override
	public void dispose() {
		acNode.dispose();
		eventsNode.dispose();
		ldapNode.dispose();
		licenseNode.dispose();
		rulesNode.dispose();
		configNode.dispose();
		DataDispatcher.getInstance().unregisterListener(this);
	}
	/**
	 * For example, a server at host1 with login admin shows as "host1 : admin"; without
	 * credentials it shows as just "host1".
	 */
	@Override
	public String toString() {
		if(server.getUserCredentials() !=null)
			return String.format("%s : %s", server.getAddress(), server.getUserCredentials().getLogin());
		return String.format("%s", server.getAddress());
	}
	public IContentPanel getContentPanel() {
		return panel;
	}

	/**
	 * Sends a fresh snapshot from getServerSettings as data tied to this server. Exceptions are
	 * passed on to the caller.
	 */
	public void applyServerSettings() throws Exception{
			ServerSettingsReq req = new ServerSettingsReq(server);
			req.setSettings(getServerSettings());
			
			DataDispatcher.getInstance().sendData(req);
	}
	
	/**
	 * The request carries no settings. The loading indicator is switched on after sending, and the
	 * UPDATE or ERROR reply switches it off. If sending throws, the indicator is never switched
	 * on, and the exception message is appended to the trace.
	 */
	public void update(){
		
		try {

			DataDispatcher.getInstance().sendRequest(new ServerSettingsReq(server));
			
			CommandsDispatcher.getInstance().sendCommand(new CmdLoading(true));
			
		} catch (Exception e) {
			panel.addTextToOutput(e.getMessage());
		}
		
	}
	

	public IServerDesc getServerDesc(){
		return server;
	}

	public boolean isDirty(){
		return dirty;
	}
	public void setDirty(boolean flag){
		dirty = flag;
	}

	/**
	 * Builds a new ServerSettings on each call from four children: rules, config, LDAP and access
	 * control. The license and events nodes add nothing.
	 */
	public IServerSettings getServerSettings(){
		
		ServerSettings s = new ServerSettings();
		s.setAutoresponders(rulesNode.getSettings());
		s.setServerConfig(configNode.getServerConfig());
		s.setLDAPSettings(ldapNode.getSettings());
		s.setAccessControl(acNode.getAccessControl());
		
		return s;
	}
	
	/**
	 * Only the address is compared, so a reply is accepted by any node whose server has that
	 * address, whatever its login.
	 */
	private void receive(ServerSettingsReq req){
		try{
		if(!StringHelper.equal(
				req.getServerDesc().getAddress(), 	
				server.getAddress()))
			
			return;
		

		// Runs before the switch, so it applies to every reply type.
		panel.setEnableControls(true);

		switch (req.getType()) {
		// The isNodeChild checks keep repeated UPDATE replies from adding a child twice. Children
		// are attached in a fixed order: rules, access control, config, license, LDAP and events.
		case UPDATE:
			if(!isNodeChild(rulesNode))
				add(rulesNode);
			if(!isNodeChild(acNode))
				add(acNode);
			if(!isNodeChild(configNode))
				add(configNode);
			if(!isNodeChild(licenseNode))
				add(licenseNode);
			if(!isNodeChild(ldapNode))
				add(ldapNode);
			if(!isNodeChild(eventsNode))
				add(eventsNode);
			state = ContentPanelState.NORMAL;
			// The loading indicator is cleared before the settings are examined, so the early
			// exits below still leave it off.
			CommandsDispatcher.getInstance().sendCommand(new CmdLoading(false));
			
			IServerSettings serverSettings = req.getSettings();
			// With no settings, the children stay attached but receive nothing, and no success
			// message is written.
			if(serverSettings == null)
				return;
			IAccessControl ac = serverSettings.getAccessControl();
			// With no access control, nothing is removed or distributed, and uac keeps whatever an
			// earlier reply set.
			if(ac == null)
				break;
			
			IAccessControlUsers users = ac.getUsers();
			IAccessControlUser uac = null;
			IUserCredentials credentials = server.getUserCredentials();
			// Without credentials, or with a login missing from users, a fresh AccessControlUser
			// is used.
			if(credentials != null)
				uac = users.getUserAccessControl(credentials.getLogin());
			if(uac == null)
				uac = new AccessControlUser();
			// The enabled flag from the access control is copied onto the chosen profile, whether
			// that profile is fresh or came from the user list.
			uac.setEnabled(ac.isEnabled());
			setUAC(uac);
			
			
			
			// Each of the six checks passes its identifier unchanged to checkElement, and a
			// NotAvailable result detaches one child. The pairs in order are rules, access
			// control, events, license, LDAP and config.
			if(uac.checkElement("07d87cb9-0064-4842-a308-36b811af9029", AccessType.NotAvailable)){
				if(isNodeChild(rulesNode)){
					remove(rulesNode);
				}
			}
						
			if(uac.checkElement("0c4b5f26-78be-4b37-bb45-7d7124db54cd", AccessType.NotAvailable)){
				if(isNodeChild(acNode)){
					remove(acNode);
				}
			}

			if(uac.checkElement("45617eba-b1fc-4549-9027-2664ddb34629", AccessType.NotAvailable)){
				if(isNodeChild(eventsNode)){
					remove(eventsNode);
				}
			}
			
			if(uac.checkElement("e99ec1fc-f211-48dc-9e89-12ffdc189267", AccessType.NotAvailable)){
				if(isNodeChild(licenseNode)){
					remove(licenseNode);
				}
			}
			
			if(uac.checkElement("25fbeb5b-f037-4590-a025-546065382cd7", AccessType.NotAvailable)){
				if(isNodeChild(ldapNode)){
					remove(ldapNode);
				}
			}

			if(uac.checkElement("c45985d1-78a4-433d-abab-4c76e728e520", AccessType.NotAvailable)){
				if(isNodeChild(configNode)){
					remove(configNode);
				}
			}
					
			// Settings reach every child, including any just detached, so a child is already
			// current if a later UPDATE reattaches it.
			rulesNode.setSettings(ac, uac, serverSettings.getAutoresponders());
			ldapNode.setSettings(serverSettings.getLDAPSettings());
			ldapNode.setUAC(uac);
			acNode.setAccessControl(ac);
			acNode.setUAC(uac);
			acNode.setRulesRef(serverSettings.getAutoresponders());
			configNode.setSettings(serverSettings.getServerConfig());
			configNode.setUAC(uac);
			
			
			panel.addTextToOutput("Connection established successfully.");
			
			CommandsDispatcher.getInstance().sendCommand(new CmdUpdateControlsState(true));
			
			// Shows the rules node unless the access check just removed it.
			if(isNodeChild(rulesNode))
				CommandsDispatcher.getInstance().sendCommand(new CmdShowTreeNode(server, rulesNode));
			
			break;

		// Detaching all six children leaves the node with none after a failed connection, until
		// the next successful UPDATE.
		case ERROR:
			if(isNodeChild(rulesNode))
				remove(rulesNode);
			if(isNodeChild(acNode))
				remove(acNode);
			if(isNodeChild(eventsNode))
				remove(eventsNode);
			if(isNodeChild(licenseNode))
				remove(licenseNode);
			if(isNodeChild(ldapNode))
				remove(ldapNode);
			if(isNodeChild(configNode))
				remove(configNode);
			// The request's exception must be present. The branches below test its cause, not the
			// exception itself.
			Throwable exception = req.getException().getCause();
			
			// ConnectException and ServerException are RemoteException subclasses, so they must be
			// tested before the general RemoteException branch or they would be caught by it.
			// NotBoundException is not a RemoteException and gets its own branch.
			if(exception instanceof ConnectException){
				panel.addTextToOutput("Cannot connect to server. Connection refused.");
				panel.addTextToOutput("Probable causes:");
				panel.addTextToOutput("- Settings Service is not running");
				panel.addTextToOutput("- Firewall is blocking communicating port");
				panel.addTextToOutput("If error persist try:");
				panel.addTextToOutput("- Turn off firewall on server and client");
				panel.addTextToOutput("- Restart Settings Service using script in /etc/init.d directory");
				panel.addTextToOutput("- Check if /etc/hosts is correctly configured (after modifications restart msh-ar-settings-service)");
			}else if(exception instanceof ServerException){
				// The server's RemoteException, or its cause when it has one.
				Throwable innerException = exception.getCause();
				if(innerException.getCause() != null)
					innerException = innerException.getCause();
				panel.addTextToOutput(String.format("Cannot connect to server. %s Disconnect from server and then add server again.", innerException.getMessage()));
			}else if(exception instanceof NotBoundException){
				panel.addTextToOutput("Cannot connect to server. Check if milter is installed on server and msh-ar-settings-service is running.");
			}else if(exception instanceof RemoteException){
				Throwable cause = exception.getCause();
				// This branch sets the state early; every branch also reaches the assignment
				// below.
				state = ContentPanelState.ERROR;
				if(cause instanceof NotBoundException){
					panel.addTextToOutput("Cannot connect to server. Service starting. Please reconnect in 5 seconds.");
				}else{
					panel.addTextToOutput(exception.getClass().toString());
					panel.addTextToOutput(exception.getMessage());
				}
				
			}else{
				panel.addTextToOutput("Uknown reason why cannot connect to server. Try reconnecting.");
				panel.addTextToOutput(exception.getClass().toString());
			}
			
			// Every branch ends with the same details header and the cause's message.
			panel.addTextToOutput("Error details:");
			panel.addTextToOutput(exception.getMessage());
			
			state = ContentPanelState.ERROR;
			CommandsDispatcher.getInstance().sendCommand(new CmdLoading(false));
			
			// The "#" line marks the end of an error block in the trace.
			panel.addTextToOutput("#");
			// Logs the whole request exception rather than its cause, and does nothing when the
			// context holds no ILogger.
			ILogger log = Context.getInstance().get(ILogger.class);
			if(log!= null)
				log.exception(req.getException());
			break;
		case APPLY:
			state = ContentPanelState.NORMAL;
			CommandsDispatcher.getInstance().sendCommand(new CmdLoading(false));
			// This overrides the setEnableControls(true) call made before the switch.
			panel.setEnableControls(false);
			break;
		default:
			break;
		}
		}catch(Exception ex){
			DlgMshException.showDialog(Context.getInstance(), ex);
		}	
		
	}
	

	private void setUAC(IAccessControlUser uac) {
		this.uac = uac;
	}

	public ContentPanelState getState(){
		return state;
	}
	
	/**
	 * Because the lookup is by name, the private handler must keep the name receive, and its
	 * parameter type decides which commands it handles.
	 */
	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		if(cmd == null)
			return;
		// dispatches to the matching "receive" overload by name
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(this.getClass(), "receive");
		mm.invoke(this, cmd);
		
	}
	public IAccessControlUser getUAC() {
		
		return uac; 
	}
	
}
