/*
 * Switches components between the busy and default cursor, either by tracking a single component
 * in static state through show and hide, or by wrapping an action listener.
 */
package msh.lib.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WaitCursor
{
    private static Cursor BUSY;
    private static Cursor NORMAL;
    private static Component component = null;
    
    static
    {
        BUSY = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        NORMAL = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    }
        
    /**
     * Only one component is tracked at a time: showing on a new one first restores the cursor of
     * the previous one.
     */
    public static void show(Component component) 
    {           
    	if(WaitCursor.component != null)
    		hide();
    	WaitCursor.component = component;
        WaitCursor.component.setCursor(BUSY);
    }

    /**
     * Restores the cursor without clearing the tracked component, so a later hide() resets that
     * component again.
     */
    @Deprecated
    public static void hide(Component component) 
    {     
        component.setCursor(NORMAL);        
    }

    public static void hide() 
    {
    	if(component == null)
    		return;
        component.setCursor(NORMAL);    
        component = null;
    }
    
    public static ActionListener createListener(final Component component, final ActionListener mainActionListener)
    {
    	return new ActionListener()
    	{
			public void actionPerformed(ActionEvent ae) 
    		{
				try
				{
					component.setCursor(BUSY);
					mainActionListener.actionPerformed(ae);
				}
				finally
				{
					// The finally block restores the default cursor even when the wrapped listener
					// throws; the exception still propagates to the caller.
					component.setCursor(NORMAL);
				}
			}
		};
    }
}
