/*
 * Swing form for editing a server's LDAP settings: the constructor builds the controls,
 * setSettings loads an ILDAPSettings into them and getSettings reads them back into a new
 * LDAPSettings. Every control's listener calls dirty(), which sends a CmdDirty for the server only
 * while the panel state is NORMAL. The constructor and setSettings hold the state at
 * RECEIVING_DATA while they fill the controls, so their changes are not reported as edits.
 * updateControlsState enables fields from the Enable radio and the anonymous checkbox, unless the
 * user given to setUAC is read-only for the checked element, in which case the controls stay
 * disabled.
 */
package msh.console.tnode.ldap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.ac.iface.AccessType;
import msh.app.lib.ac.iface.IAccessControlUser;
import msh.app.lib.ui.commands.CmdDirty;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.ComponentRecurEnabler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.HorizSeparator;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.shared.LDAPSettings;
import msh.shared.iface.ILDAPSettings;
import msh.shared.iface.LDAPEncryptionType;

public class LDAPContentPanel extends AbstractContentPanel {

  private static final long serialVersionUID = 7954452066711685370L;

  public LDAPContentPanel(IServerDesc server) {

    // While this state lasts dirty() does nothing, so the events fired while building the
    // controls, including the first addItem on the combo box, are not reported as edits; only
    // setSettings switches to NORMAL.
    setState(ContentPanelState.RECEIVING_DATA);
    this.setBackground(Color.WHITE);
    this.server = server;

    {
      JPanel headerPanel = new JPanel();
      headerPanel.setOpaque(false);
      headerPanel.setLayout(new BorderLayout(5, 0));

      JPanel radioPanel = new JPanel();
      radioPanel.setOpaque(false);

      wndPanelSettings = new JPanel();
      wndPanelSettings.setOpaque(false);
      // Seven rows, one for each settings panel added below in this order: server name,
      // encryption, port, base DN, anonymous checkbox, administrative DN, password.
      wndPanelSettings.setLayout(new GridLayout(7, 1, 0, 5));

      // The header spans the full width, while the radio panel is indented 12 and the settings
      // panel 36, at fixed widths of 353 and 341, so the settings sit under the radio buttons.
      GroupLayout groupLayout = new GroupLayout(this);
      groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
              groupLayout.createSequentialGroup().addContainerGap()
                      .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                              .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                              .addGroup(
                                      groupLayout.createSequentialGroup().addGap(12)
                                              .addComponent(radioPanel, GroupLayout.PREFERRED_SIZE, 353,
                                                      GroupLayout.PREFERRED_SIZE))
                              .addGroup(
                                      groupLayout.createSequentialGroup().addGap(36)
                                              .addComponent(wndPanelSettings, GroupLayout.PREFERRED_SIZE, 341,
                                                      GroupLayout.PREFERRED_SIZE)))
                      .addContainerGap()));

      // The header is fixed at 16 high, and the bottom gap of at least 50 stretches so any extra
      // height goes below the form rather than into the rows.
      groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
              groupLayout.createSequentialGroup().addContainerGap()
                      .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(ComponentPlacement.UNRELATED)
                      .addComponent(radioPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                              GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(ComponentPlacement.RELATED)
                      .addComponent(wndPanelSettings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                              GroupLayout.PREFERRED_SIZE)
                      .addContainerGap(50, Short.MAX_VALUE)));

      {
        JPanel serverNamePanel = new JPanel();
        wndPanelSettings.add(serverNamePanel);
        serverNamePanel.setOpaque(false);
        serverNamePanel.setLayout(new BorderLayout(0, 0));

        JLabel lblServerName = new JLabel("Server Name:");
        // Every row label gets width 130 so the input column lines up across all grid rows.
        lblServerName.setPreferredSize(new Dimension(130, 0));
        serverNamePanel.add(lblServerName, BorderLayout.WEST);

        wndTextFieldServerName = new JTextField();
        wndTextFieldServerName.getDocument().addDocumentListener(new TextFieldListener());
        serverNamePanel.add(wndTextFieldServerName, BorderLayout.CENTER);
        wndTextFieldServerName.setColumns(10);
      }

      {
        JPanel encryptionPanel = new JPanel();
        wndPanelSettings.add(encryptionPanel);
        encryptionPanel.setOpaque(false);
        encryptionPanel.setLayout(new BorderLayout(0, 0));
        JLabel lblEncryption = new JLabel("Encryption:");
        lblEncryption.setPreferredSize(new Dimension(130, 0));
        encryptionPanel.add(lblEncryption, BorderLayout.WEST);
        wndComboBoxEncryption = new JComboBox();
        // Changing the selection also rewrites the port; see ComboBoxEncryptionListener.
        wndComboBoxEncryption.addActionListener(new ComboBoxEncryptionListener());
        encryptionPanel.add(wndComboBoxEncryption, BorderLayout.CENTER);
      }

      {
        JPanel portPanel = new JPanel();
        wndPanelSettings.add(portPanel);
        portPanel.setOpaque(false);
        portPanel.setLayout(new BorderLayout(0, 0));
        JLabel lblPort = new JLabel("Port:");
        lblPort.setPreferredSize(new Dimension(130, 0));
        portPanel.add(lblPort, BorderLayout.WEST);
        wndSpinnderPort = new JSpinner();
        // Starts at 389, with a range of 1 to 65534 in steps of 1.
        wndSpinnderPort.setModel(new SpinnerNumberModel(389, 1, 65534, 1));
        wndSpinnderPort.addChangeListener(new ChangeListener() {

          public void stateChanged(ChangeEvent e) {
            // Any exception from dirty() is caught and dropped here, as in the other listeners of
            // this panel, so it does not propagate out of the listener.
            try {
              dirty();
            } catch (Exception e1) {
            }

          }
        });
        portPanel.add(wndSpinnderPort, BorderLayout.CENTER);
      }

      {
        JPanel baseDnPanel = new JPanel();
        wndPanelSettings.add(baseDnPanel);
        baseDnPanel.setOpaque(false);
        baseDnPanel.setLayout(new BorderLayout(0, 0));
        JLabel lblBaseDn = new JLabel("Base DN:");
        lblBaseDn.setPreferredSize(new Dimension(130, 0));
        baseDnPanel.add(lblBaseDn, BorderLayout.WEST);
        wndTextFieldBaseDN = new JTextField();
        wndTextFieldBaseDN.getDocument().addDocumentListener(new TextFieldListener());
        baseDnPanel.add(wndTextFieldBaseDN, BorderLayout.CENTER);
        wndTextFieldBaseDN.setColumns(10);
      }

      {
        JPanel anonPanel = new JPanel();
        wndPanelSettings.add(anonPanel);
        anonPanel.setOpaque(false);
        anonPanel.setLayout(new BorderLayout(0, 0));
        wndCheckBoxAnonConnection = new JCheckBox("Anonymous Connection");
        // Checked by default, so the administrative DN and password fields start disabled.
        wndCheckBoxAnonConnection.setSelected(true);
        wndCheckBoxAnonConnection.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent e) {
            try {
              // Enablement is refreshed first because toggling anonymous access turns the
              // administrative DN and password fields on or off.
              updateControlsState();
              dirty();
            } catch (Exception e1) {
            }
          }
        });
        wndCheckBoxAnonConnection.setOpaque(false);
        anonPanel.add(wndCheckBoxAnonConnection, BorderLayout.WEST);
      }

      {
        JPanel adminDnPanel = new JPanel();
        wndPanelSettings.add(adminDnPanel);
        adminDnPanel.setOpaque(false);
        adminDnPanel.setLayout(new BorderLayout(0, 0));
        JLabel lblAdministrativeDn = new JLabel("Administrative DN:");
        // The left border of 20 on this label and the password label sets the two credential rows
        // in under the anonymous checkbox.
        lblAdministrativeDn.setBorder(new EmptyBorder(0, 20, 0, 0));
        lblAdministrativeDn.setPreferredSize(new Dimension(130, 16));
        adminDnPanel.add(lblAdministrativeDn, BorderLayout.WEST);
        wndTextFieldAdminDN = new JTextField();
        wndTextFieldAdminDN.getDocument().addDocumentListener(new TextFieldListener());
        adminDnPanel.add(wndTextFieldAdminDN, BorderLayout.CENTER);
        wndTextFieldAdminDN.setColumns(10);
      }

      {
        JPanel passwordPanel = new JPanel();
        wndPanelSettings.add(passwordPanel);
        passwordPanel.setOpaque(false);
        passwordPanel.setLayout(new BorderLayout(0, 0));
        JLabel lblPassword = new JLabel("Password:");
        lblPassword.setBorder(new EmptyBorder(0, 20, 0, 0));
        lblPassword.setPreferredSize(new Dimension(130, 0));
        passwordPanel.add(lblPassword, BorderLayout.WEST);
        wndTextFieldPassword = new JPasswordField();
        wndTextFieldPassword.getDocument().addDocumentListener(new TextFieldListener());
        passwordPanel.add(wndTextFieldPassword, BorderLayout.CENTER);
      }

      {
        // Two rows: "Do not use" above "Enable".
        radioPanel.setLayout(new GridLayout(2, 1, 0, 0));

        {
          JPanel disablePanel = new JPanel();
          disablePanel.setOpaque(false);
          radioPanel.add(disablePanel);
          disablePanel.setLayout(new BorderLayout(0, 0));

          wndRadioButtonDisable = new JRadioButton("Do not use");
          wndRadioButtonDisable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              try {
                // Switching between the radios turns all setting fields on or off through
                // updateControlsState.
                updateControlsState();
                dirty();
              } catch (Exception e1) {
              }
            }
          });
          // "Do not use" starts selected, so with nothing loaded the final updateControlsState
          // call disables every setting field; the radios themselves stay enabled.
          wndRadioButtonDisable.setSelected(true);
          // Both radio buttons share buttonGroup, so selecting one clears the other.
          buttonGroup.add(wndRadioButtonDisable);
          wndRadioButtonDisable.setOpaque(false);
          disablePanel.add(wndRadioButtonDisable, BorderLayout.WEST);
        }

        {
          JPanel enablePanel = new JPanel();
          enablePanel.setOpaque(false);
          radioPanel.add(enablePanel);
          enablePanel.setLayout(new BorderLayout(0, 0));
          wndRadioButtonEnable = new JRadioButton("Enable");
          wndRadioButtonEnable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              try {
                updateControlsState();
                dirty();
              } catch (Exception e1) {
              }
            }
          });

          buttonGroup.add(wndRadioButtonEnable);
          wndRadioButtonEnable.setOpaque(false);

          enablePanel.add(wndRadioButtonEnable, BorderLayout.WEST);
        }
      }

      {
        JLabel lblNewLabel = new JLabel("LDAP Configuration");
        headerPanel.add(lblNewLabel, BorderLayout.WEST);
      }

      {
        HorizSeparator horizSeparator = new HorizSeparator();
        horizSeparator.setForeground(new Color(220, 220, 220));
        headerPanel.add(horizSeparator, BorderLayout.CENTER);
      }

      this.setLayout(groupLayout);
    }

    {
      // Plain LDAP is added as a literal, which setSettings also uses. Adding the first item to
      // the empty combo selects it, firing ComboBoxEncryptionListener, which sets the port to 389
      // while dirty() is still suppressed.
      wndComboBoxEncryption.addItem("LDAP");
      wndComboBoxEncryption.addItem(LDAP_TLS);
      wndComboBoxEncryption.addItem(LDAP_SSL);
    }

    // uac is still null at this point, so the read-only check is skipped and enablement follows
    // the default selections.
    updateControlsState();
  }

  @Override
  public String getTitle() {
    return "LDAP Directory Service";
  }

  /**
   * Sets the usual port for the chosen encryption and overwrites whatever port was entered.
   * LDAP-SSL gives 636, and plain LDAP and LDAP-TLS both give 389; for example, moving from
   * LDAP-SSL to LDAP-TLS changes 636 to 389. The panel is then marked dirty.
   */
  private final class ComboBoxEncryptionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      try {
        String val = (String) wndComboBoxEncryption.getSelectedItem();
        if (StringHelper.equal(val, LDAP_SSL)) {
          wndSpinnderPort.setValue(636);
        } else {
          wndSpinnderPort.setValue(389);
        }
        dirty();
      } catch (Exception e1) {
      }

    }
  }

  /**
   * Server fields are enabled only when Enable is selected, and the credential fields only when,
   * in addition, anonymous is unchecked. For example, Enable with Anonymous checked leaves
   * administrative DN and password disabled. For a read-only user it returns before touching
   * anything, so controls disabled by setUAC stay disabled. The radio buttons are never changed
   * here.
   */
  private void updateControlsState() {
    boolean enabled;

    // Read-only users keep all controls disabled.
    if (uac != null && uac.checkElement("25fbeb5b-f037-4590-a025-546065382cd7", AccessType.ReadOnly)) {
      return;
    }
    enabled = (wndRadioButtonEnable.isSelected());
    wndTextFieldServerName.setEnabled(enabled);
    wndTextFieldBaseDN.setEnabled(enabled);
    wndComboBoxEncryption.setEnabled(enabled);
    wndCheckBoxAnonConnection.setEnabled(enabled);
    wndSpinnderPort.setEnabled(enabled);

    boolean enabledAuth = !wndCheckBoxAnonConnection.isSelected() && enabled;
    wndTextFieldAdminDN.setEnabled(enabledAuth);
    wndTextFieldPassword.setEnabled(enabledAuth);
  }

  /**
   * Treats insertions, removals and attribute changes alike, so any change to a text field's
   * document marks the panel dirty. This includes the setText calls in setSettings, which the
   * RECEIVING_DATA state filters out.
   */
  private final class TextFieldListener implements DocumentListener {

    public void removeUpdate(DocumentEvent e) {
      try {
        dirty();
      } catch (Exception e1) {
      }
    }

    public void insertUpdate(DocumentEvent e) {
      try {
        dirty();
      } catch (Exception e1) {
      }
    }

    public void changedUpdate(DocumentEvent e) {
      try {
        dirty();
      } catch (Exception e1) {
      }
    }
  }

  /**
   * Initialized with the field declaration, so it already exists when the constructor body adds
   * the radio buttons to it.
   */
  private final ButtonGroup buttonGroup = new ButtonGroup();

  private JRadioButton wndRadioButtonDisable;

  private JRadioButton wndRadioButtonEnable;

  private JComboBox wndComboBoxEncryption;

  private JSpinner wndSpinnderPort;

  private JTextField wndTextFieldServerName;

  private JTextField wndTextFieldAdminDN;

  private JPasswordField wndTextFieldPassword;

  private JTextField wndTextFieldBaseDN;

  private JCheckBox wndCheckBoxAnonConnection;

  /**
   * Null until setUAC is called; updateControlsState checks for that.
   */
  private IAccessControlUser uac;

  /**
   * These two constants are both the combo box items and the keys that getSettings and setSettings
   * map to LDAPEncryptionType, so the displayed text and the mapping stay in step.
   */
  private static final String LDAP_SSL = "LDAP-SSL";

  private static final String LDAP_TLS = "LDAP-TLS";

  /**
   * Only used to name the server in the CmdDirty command sent by dirty().
   */
  private final IServerDesc server;

  private JPanel wndPanelSettings;

  /**
   * Builds a new LDAPSettings from the current control values. Text fields are trimmed, but the
   * password is taken as typed. The combo text maps back to LDAPEncryptionType, and anything other
   * than LDAP-SSL or LDAP-TLS gives LDAP. Disabled fields are read too, so an admin DN left in a
   * disabled field is still returned.
   */
  public ILDAPSettings getSettings() {
    LDAPSettings settings = new LDAPSettings();
    settings.setEnable(wndRadioButtonEnable.isSelected());
    settings.setAdminDN(wndTextFieldAdminDN.getText().trim());
    settings.setAnonConnection(wndCheckBoxAnonConnection.isSelected());
    settings.setBaseDN(wndTextFieldBaseDN.getText().trim());
    settings.setPassword(new String(wndTextFieldPassword.getPassword()));
    // The cast relies on the spinner holding an Integer, as the int-based model created in the
    // constructor does.
    settings.setPort((Integer) wndSpinnderPort.getValue());
    settings.setServerName(wndTextFieldServerName.getText().trim());

    LDAPEncryptionType type = LDAPEncryptionType.LDAP;
    String strType = (String) wndComboBoxEncryption.getSelectedItem();
    if (StringHelper.equal(strType, LDAP_SSL)) {
      type = LDAPEncryptionType.SSL;
    } else if (StringHelper.equal(strType, LDAP_TLS)) {
      type = LDAPEncryptionType.TLS;
    }
    settings.setEncryptionType(type);

    return settings;
  }

  /**
   * Loads the settings without marking the panel dirty, because the state is RECEIVING_DATA until
   * the end. The encryption type is selected in the combo box before the port is set, so the
   * combo's port default does not replace the loaded port.
   */
  public void setSettings(ILDAPSettings ldapSettings) {
    // Set again because an earlier load left the panel in NORMAL; without it, each setText and
    // setSelected below would send CmdDirty.
    setState(ContentPanelState.RECEIVING_DATA);

    // Selecting one radio button unselects the other through the button group.
    (ldapSettings.isEnable() ? wndRadioButtonEnable : wndRadioButtonDisable).setSelected(true);
    wndTextFieldServerName.setText(ldapSettings.getServerName());
    wndTextFieldAdminDN.setText(ldapSettings.getAdminDN());
    wndTextFieldBaseDN.setText(ldapSettings.getBaseDN());
    wndTextFieldPassword.setText(ldapSettings.getPassword());
    wndCheckBoxAnonConnection.setSelected(ldapSettings.isAnonConnection());
    LDAPEncryptionType type = ldapSettings.getEncryptionType();
    // Reverse of the mapping in getSettings; any type other than SSL or TLS selects plain LDAP.
    String strType = "LDAP";
    if (type == LDAPEncryptionType.SSL) {
      strType = LDAP_SSL;
    } else if (type == LDAPEncryptionType.TLS) {
      strType = LDAP_TLS;
    }
    wndComboBoxEncryption.setSelectedItem(strType);
    wndSpinnderPort.setValue(ldapSettings.getPort());

    // Runs after the radio and checkbox values are in place, so enablement matches the loaded
    // settings.
    updateControlsState();

    // From here on, edits to any control report the panel dirty.
    setState(ContentPanelState.NORMAL);
  }

  /**
   * Sends CmdDirty for this panel's server through the CommandsDispatcher singleton, but only in
   * NORMAL state. Because it declares Exception, every listener wraps the call in try/catch.
   */
  private void dirty() throws Exception {
    if (getState() != ContentPanelState.NORMAL)
      return;
    CommandsDispatcher.getInstance().sendCommand(new CmdDirty(server));
  }

  /**
   * uac must be non-null, since checkElement is called on it directly. A read-only user gets every
   * child component disabled recursively, and the updateControlsState call that follows returns
   * early so nothing is re-enabled. Otherwise enablement is recomputed from the radios and
   * checkbox.
   */
  public void setUAC(IAccessControlUser uac) {
    this.uac = uac;
    if (uac.checkElement("25fbeb5b-f037-4590-a025-546065382cd7", AccessType.ReadOnly)) {
      ComponentRecurEnabler.setEnable(getComponents(), false);
    }
    updateControlsState();
  }

}
