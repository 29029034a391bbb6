/*
 * Builds an editing form for three groups of server log settings (Milter logs, settings service
 * logs and messages logs) and converts between that form and an IServerConfig. setServerConfig
 * fills the fields and keeps a clone as a fallback. getServerConfig builds a new ServerConfig from
 * the fields, taking the fallback value for any field whose text fails validation. Every user edit
 * goes through dirty(), which sends a CmdDirty for the server only while the panel state is
 * NORMAL, so programmatic filling is wrapped in RECEIVING_DATA. setUAC can lock the whole form
 * read-only, and updateControlsState then leaves the controls untouched.
 */
package msh.console.tnode.config;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import msh.app.lib.MessagesLogsConfig;
import msh.app.lib.MilterLogsConfig;
import msh.app.lib.ServerConfig;
import msh.app.lib.SettingsLogsConfig;
import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.iface.IServerConfig;
import msh.app.lib.ui.commands.CmdDirty;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.ComponentRecurEnabler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.HorizSeparator;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.textfield.AbstractTextFieldWithValidator;
import msh.lib.ui.textfield.TextFieldWithIntValidator;

/**
 * Content panel that edits one server's log settings; it is built once per server and refilled
 * through setServerConfig.
 */
public class PanelConfig extends AbstractContentPanel
{
    private static final long serialVersionUID = -1435850791815994728L;

    // server instance
    private IServerDesc server;
    
    /**
     * Milter section fields; like every numeric field here they accept integers from 1 to
     * Integer.MAX_VALUE, and the size fields are labelled in kB.
     */
    private TextFieldWithIntValidator wndTextFieldMilterFilesCount;
    private TextFieldWithIntValidator wndTextFieldMilterFileSize;
    private TextFieldWithIntValidator wndTextFieldSettingsFilesCount;
    private TextFieldWithIntValidator wndTextFieldSettingsFileSize;
    /**
     * Maps to the MessagesLogsConfig enabled flag and decides, via updateControlsState, whether
     * the messages count field is editable.
     */
    private JCheckBox wndCheckBoxMessagesEnable;
    private TextFieldWithIntValidator wndTextFieldMessagesCount;
    
    // valid server configuration object
    private IServerConfig validServerConfig = null;
    
    /**
     * Stays null until setUAC is called; while it is null, updateControlsState skips the read-only
     * check and always syncs the count field.
     */
    private IAccessControlUser uac;
    
    /**
     * Shared change listener: every numeric field gets its own instance, and each one forwards
     * edits to dirty(), which decides whether the change is reported.
     */
    private final class TextFieldChangeEventImplementation
    implements AbstractTextFieldWithValidator.ITextFieldChangeEvent
    {
        @Override
        public void update()
        {
            // Qualified call to the enclosing panel's dirty(), since this is an inner class.
            PanelConfig.this.dirty();
        }
    }

    /**
     * Create the panel.
     */
    public PanelConfig(IServerDesc server)
    {
        // Set before any field is created or wired, so change events fired during construction are
        // dropped by dirty() instead of marking the server as modified.
        this.setState(ContentPanelState.RECEIVING_DATA);
        
        // Kept only to identify which server a CmdDirty refers to.
        this.server = server;
        
        // The sub-panels below are made non-opaque so this white background shows through all
        // sections.
        setBackground(Color.WHITE);
        
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        
        JPanel panel_1 = new JPanel();
        panel_1.setOpaque(false);
        
        JPanel panel_2 = new JPanel();
        panel_2.setOpaque(false);
        // Header rows use a BorderLayout with a 10 px horizontal gap: the title sits WEST and the
        // separator in CENTER stretches over the remaining width.
        panel_2.setLayout(new BorderLayout(10, 0));

        JLabel lblSettingsFilesCount = new JLabel("Files count:");
        
        JLabel lblSettingsFileSize = new JLabel("File size:");
        lblSettingsFileSize.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // Text outside 1..Integer.MAX_VALUE, such as "0" or "abc", leaves isValidated() false;
        // getServerConfig then uses the stored value for this field instead of the text.
        wndTextFieldSettingsFileSize = new TextFieldWithIntValidator(1, Integer.MAX_VALUE);
        wndTextFieldSettingsFileSize.setTooltipWhenNotValid(String.format("Provide valid integer value between %d and %d", 1, Integer.MAX_VALUE));
        wndTextFieldSettingsFileSize.setColumns(10);
        wndTextFieldSettingsFileSize.addTextChangeListener(new TextFieldChangeEventImplementation());
        
        JLabel lblSettingsKb = new JLabel("kB");
        
        wndTextFieldSettingsFilesCount = new TextFieldWithIntValidator(1, Integer.MAX_VALUE);
        wndTextFieldSettingsFilesCount.setTooltipWhenNotValid(String.format("Provide valid integer value between %d and %d", 1, Integer.MAX_VALUE));
        wndTextFieldSettingsFilesCount.setColumns(10);
        wndTextFieldSettingsFilesCount.addTextChangeListener(new TextFieldChangeEventImplementation());
        
        // Settings section: the header spans the full width, and below it a right-aligned label
        // column sits beside a field column, indented 12 px. The file size row also carries a "kB"
        // unit label after its field.
        GroupLayout gl_panel_1 = new GroupLayout(panel_1);
        gl_panel_1.setHorizontalGroup(
            gl_panel_1.createParallelGroup(Alignment.LEADING)
                .addGap(0, 1, Short.MAX_VALUE)
                .addGroup(gl_panel_1.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
                        .addComponent(panel_2, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                        .addGroup(gl_panel_1.createSequentialGroup()
                            .addGap(12)
                            .addGroup(gl_panel_1.createParallelGroup(Alignment.TRAILING)
                                .addComponent(lblSettingsFilesCount)
                                .addComponent(lblSettingsFileSize, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_panel_1.createSequentialGroup()
                                    .addComponent(wndTextFieldSettingsFileSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblSettingsKb))
                                .addComponent(wndTextFieldSettingsFilesCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap())
        );
        // Vertically, the header comes first, then one BASELINE-aligned row per field so each
        // label's text lines up with its field's text.
        gl_panel_1.setVerticalGroup(
            gl_panel_1.createParallelGroup(Alignment.LEADING)
                .addGap(0, 1, Short.MAX_VALUE)
                .addGroup(gl_panel_1.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(panel_2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(gl_panel_1.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblSettingsFilesCount)
                        .addComponent(wndTextFieldSettingsFilesCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_panel_1.createParallelGroup(Alignment.BASELINE)
                        .addComponent(wndTextFieldSettingsFileSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblSettingsFileSize)
                        .addComponent(lblSettingsKb))
                    .addContainerGap(1, Short.MAX_VALUE))
        );
        
        JLabel lblSettingsServiceLogs = new JLabel("Settings Service Logs");
        panel_2.add(lblSettingsServiceLogs, BorderLayout.WEST);
        
        HorizSeparator horizSeparator = new HorizSeparator();
        horizSeparator.setForeground(Color.LIGHT_GRAY);
        panel_2.add(horizSeparator, BorderLayout.CENTER);
        panel_1.setLayout(gl_panel_1);
        
        JPanel panel_3 = new JPanel();
        panel_3.setOpaque(false);

        JPanel panel_4 = new JPanel();
        panel_4.setOpaque(false);
        panel_4.setLayout(new BorderLayout(10, 0));

        JLabel lblFilesCount = new JLabel("Files count:");
        lblFilesCount.setHorizontalAlignment(SwingConstants.RIGHT);
        
        wndTextFieldMessagesCount = new TextFieldWithIntValidator(1, Integer.MAX_VALUE);
        wndTextFieldMessagesCount.setTooltipWhenNotValid(String.format("Provide valid integer value between %d and %d", 1, Integer.MAX_VALUE));
        wndTextFieldMessagesCount.setColumns(10);
        wndTextFieldMessagesCount.addTextChangeListener(new TextFieldChangeEventImplementation());
        
        wndCheckBoxMessagesEnable = new JCheckBox("Enable");
        // Selected by default, so the constructor's final updateControlsState leaves the count
        // field enabled until a config says otherwise.
        wndCheckBoxMessagesEnable.setSelected(true);
        // The ActionListener fires on user clicks, but setSelected does not fire it, which is why
        // setServerConfig calls updateControlsState itself.
        wndCheckBoxMessagesEnable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Reports the change first, then enables or disables the count field to match the
                // new checkbox state.
                dirty();
                
                updateControlsState();
            }
        });
        wndCheckBoxMessagesEnable.setOpaque(false);
        
        // Messages section: the checkbox has its own row, and the count row sits under it,
        // indented a further 6 px.
        GroupLayout gl_panel_3 = new GroupLayout(panel_3);
        gl_panel_3.setHorizontalGroup(
            gl_panel_3.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel_3.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(gl_panel_3.createParallelGroup(Alignment.LEADING)
                        .addComponent(panel_4, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                        .addGroup(gl_panel_3.createSequentialGroup()
                            .addGap(12)
                            .addGroup(gl_panel_3.createParallelGroup(Alignment.LEADING)
                                .addComponent(wndCheckBoxMessagesEnable)
                                .addGroup(gl_panel_3.createSequentialGroup()
                                    .addGap(6)
                                    .addComponent(lblFilesCount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(wndTextFieldMessagesCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addGap(58)))
                    .addContainerGap())
        );
        gl_panel_3.setVerticalGroup(
            gl_panel_3.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel_3.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(panel_4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(wndCheckBoxMessagesEnable)
                    .addGap(6)
                    .addGroup(gl_panel_3.createParallelGroup(Alignment.BASELINE)
                        .addComponent(wndTextFieldMessagesCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblFilesCount))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        JLabel lblMessagesLogs = new JLabel("Messages Logs:");
        panel_4.add(lblMessagesLogs, BorderLayout.WEST);
        
        HorizSeparator horizSeparator_1 = new HorizSeparator();
        horizSeparator_1.setForeground(Color.LIGHT_GRAY);
        panel_4.add(horizSeparator_1, BorderLayout.CENTER);
        panel_3.setLayout(gl_panel_3);
        // Outer layout stacks the Milter section (panel) on top, then the settings service section
        // (panel_1) and the messages section (panel_3), each fixed at 95 px high. The trailing
        // container gap absorbs any extra height.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(panel_1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(panel_3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(panel, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
                    .addContainerGap())
        );
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(panel_3, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(1, Short.MAX_VALUE))
        );
        
        // Milter header row; it gets its BorderLayout further down, before the title and separator
        // are added.
        JPanel panel_5 = new JPanel();
        panel_5.setOpaque(false);
        
        JLabel lblMilterFilesCount = new JLabel("Files count:");
        
        wndTextFieldMilterFilesCount = new TextFieldWithIntValidator(1, Integer.MAX_VALUE);
        wndTextFieldMilterFilesCount.setColumns(10);
        wndTextFieldMilterFilesCount.setTooltipWhenNotValid(String.format("Provide valid integer value between %d and %d", 1, Integer.MAX_VALUE));
        wndTextFieldMilterFilesCount.addTextChangeListener(new TextFieldChangeEventImplementation());
        
        wndTextFieldMilterFileSize = new TextFieldWithIntValidator(1, Integer.MAX_VALUE);
        wndTextFieldMilterFileSize.setColumns(10);
        wndTextFieldMilterFileSize.setTooltipWhenNotValid(String.format("Provide valid integer value between %d and %d", 1, Integer.MAX_VALUE));
        wndTextFieldMilterFileSize.addTextChangeListener(new TextFieldChangeEventImplementation());
        
        JLabel lblFileSize = new JLabel("File size:");
        lblFileSize.setHorizontalAlignment(SwingConstants.RIGHT);
        
        JLabel lblKb = new JLabel("kB");
        
        // The Milter section uses the same label/field/kB arrangement as the settings service
        // section.
        GroupLayout gl_panel = new GroupLayout(panel);
        gl_panel.setHorizontalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                        .addComponent(panel_5, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                        .addGroup(gl_panel.createSequentialGroup()
                            .addGap(12)
                            .addGroup(gl_panel.createParallelGroup(Alignment.TRAILING)
                                .addComponent(lblMilterFilesCount)
                                .addComponent(lblFileSize, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_panel.createSequentialGroup()
                                    .addComponent(wndTextFieldMilterFileSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblKb))
                                .addComponent(wndTextFieldMilterFilesCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap())
        );
        gl_panel.setVerticalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(panel_5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblMilterFilesCount)
                        .addComponent(wndTextFieldMilterFilesCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(wndTextFieldMilterFileSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblFileSize)
                        .addComponent(lblKb))
                    .addContainerGap(1, Short.MAX_VALUE))
        );
        
        panel_5.setLayout(new BorderLayout(10, 0));
        
        JLabel lblMilterTitle = new JLabel("Milter Logs");
        panel_5.add(lblMilterTitle, BorderLayout.WEST);
        
        HorizSeparator horizSeparator_2 = new HorizSeparator();
        horizSeparator_2.setForeground(Color.LIGHT_GRAY);
        panel_5.add(horizSeparator_2, BorderLayout.CENTER);
        panel.setLayout(gl_panel);
        setLayout(groupLayout);
        
        // Only from here on do user edits reach the dispatcher through dirty().
        this.setState(ContentPanelState.NORMAL);
        
        // update state of controls
        updateControlsState();
    }

    @Override
    public String getTitle()
    {
        // TNodeConfig also uses this string as the tree node label.
        return "Config";
    }
    
    /**
     * Keeps the messages count field's enabled state in step with the checkbox. Under read-only
     * access it returns at once, so it never re-enables a field that setUAC disabled. Exceptions
     * are swallowed because it runs from event handlers and setters.
     */
    private void updateControlsState()
    {
        try
        {
            // read-only access leaves controls as they are
            if(uac != null && uac.checkElement("c45985d1-78a4-433d-abab-4c76e728e520", AccessType.ReadOnly)) return;
            
            // An unchecked box only disables the field; its value is still read by
            // getServerConfig.
            final boolean enableMessagesCount = wndCheckBoxMessagesEnable.isSelected();
            
            wndTextFieldMessagesCount.setEnabled(enableMessagesCount);
        }
        catch(Exception e) {}
    }
    
    /**
     * Drops the notification unless the state is NORMAL, which filters out changes caused by the
     * constructor and setServerConfig. Otherwise it sends a CmdDirty carrying this panel's server
     * through the singleton dispatcher, swallowing any exception so an edit event never throws.
     */
    private void dirty()
    {
        try
        {
            // do not fire changes
            if(this.getState() != ContentPanelState.NORMAL) return;
            
            CommandsDispatcher.getInstance().sendCommand(new CmdDirty(server));
        }
        catch(Exception e) {}
    }

    /**
     * Builds a fresh ServerConfig from the form. Each numeric value is the field's value if it
     * validates, otherwise the matching value from the snapshot stored by setServerConfig. For
     * example, a snapshot count of 5 with "0" typed in the field yields 5, while a typed "8"
     * yields 8.
     */
    public IServerConfig getServerConfig()
    {
        MessagesLogsConfig messagesLogsConfig = new MessagesLogsConfig();
        
        // The enabled flag always comes from the checkbox, with no fallback, and the count is
        // still filled in when logging is disabled.
        messagesLogsConfig.setEnabled(wndCheckBoxMessagesEnable.isSelected());
        messagesLogsConfig.setCount(
            wndTextFieldMessagesCount.isValidated() ? wndTextFieldMessagesCount.getValue() : 
            validServerConfig.getMessagesLogsConfig().getCount()
        );
        
        MilterLogsConfig milterLogsConfig = new MilterLogsConfig();
        
        milterLogsConfig.setCount(
            wndTextFieldMilterFilesCount.isValidated() ? wndTextFieldMilterFilesCount.getValue() : 
            validServerConfig.getMilterLogsConfig().getCount()            
        );
        milterLogsConfig.setSize(
            wndTextFieldMilterFileSize.isValidated() ? wndTextFieldMilterFileSize.getValue() : 
            validServerConfig.getMilterLogsConfig().getSize()
        );
        
        SettingsLogsConfig settingsLogsConfig = new SettingsLogsConfig();
        
        settingsLogsConfig.setCount(
            wndTextFieldSettingsFilesCount.isValidated() ? wndTextFieldSettingsFilesCount.getValue() : 
            validServerConfig.getSettingsLogsConfig().getCount()             
        );
        settingsLogsConfig.setSize(
            wndTextFieldSettingsFileSize.isValidated() ? wndTextFieldSettingsFileSize.getValue() : 
            validServerConfig.getSettingsLogsConfig().getSize()            
        );
        
        // Only the three log sections are set on the returned config.
        ServerConfig config = new ServerConfig();
        
        config.setMessagesLogsConfig(messagesLogsConfig);
        config.setMilterLogsConfig(milterLogsConfig);
        config.setSettingsLogsConfig(settingsLogsConfig);
        
        return config;
    }
    
    /**
     * Loads a config into the form without reporting it as a user change. Besides refilling the
     * fields, it stores the fallback that getServerConfig uses for invalid fields.
     */
    public void setServerConfig(IServerConfig serverConfig) throws CloneNotSupportedException
    {
        this.setState(ContentPanelState.RECEIVING_DATA);
        
        // Taken before any field changes; the form keeps the result of clone() rather than the
        // caller's object as its fallback source.
        validServerConfig = serverConfig.clone();
        
        // set messages logs values
        wndTextFieldMessagesCount.setValue(serverConfig.getMessagesLogsConfig().getCount());
        // setSelected does not fire the checkbox ActionListener, so the count field's enabled
        // state is synced by the explicit updateControlsState call below.
        wndCheckBoxMessagesEnable.setSelected(serverConfig.getMessagesLogsConfig().isEnabled());
        
        // set milter logs values
        wndTextFieldMilterFilesCount.setValue(serverConfig.getMilterLogsConfig().getCount());
        wndTextFieldMilterFileSize.setValue(serverConfig.getMilterLogsConfig().getSize());
        
        // set settings logs values
        wndTextFieldSettingsFilesCount.setValue(serverConfig.getSettingsLogsConfig().getCount());
        wndTextFieldSettingsFileSize.setValue(serverConfig.getSettingsLogsConfig().getSize());
        
        // update components state
        updateControlsState();
        
        // Restored only after every value is set, so the text change listeners triggered by
        // setValue above did nothing.
        this.setState(ContentPanelState.NORMAL);
    }
    
    /**
     * Stores the access control user and, if it reports read-only access for this panel's element
     * id, recursively disables every child component.
     */
    public void setUAC(IAccessControlUser uac)
    {
        this.uac = uac;

        if(uac.checkElement("c45985d1-78a4-433d-abab-4c76e728e520", AccessType.ReadOnly))
        {
            // Recursively disables every child component of this panel, including the nested
            // section panels.
            ComponentRecurEnabler.setEnable(getComponents(), false);
        }

        // Under read-only access this returns early and keeps everything disabled; otherwise it
        // only syncs the count field with the checkbox and does not re-enable other components.
        updateControlsState();
    }
}
