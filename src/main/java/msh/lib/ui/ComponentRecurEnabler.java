/*
 * Enables or disables a component tree depth-first, applying the flag to each component and then
 * to its children.
 */
package msh.lib.ui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JScrollBar;

public class ComponentRecurEnabler
{
    public static void setEnable(Component[] components, boolean enable)
    {
        for (Component c : components)
        {
            // Labels and scroll bars are skipped along with everything inside them, so they keep
            // their current enabled state.
            if (c instanceof JLabel)
                continue;
            if (c instanceof JScrollBar)
                continue;
            c.setEnabled(enable);

            if (c instanceof Container)
            {
                Container cont = (Container)c;
                setEnable(cont.getComponents(), enable);
            }
        }

    }
}
