/*
 * Lists the states a content panel can report; no behavior is attached.
 */
package msh.lib.ui;

public enum ContentPanelState 
{
	INITIALIZING,
	NORMAL,
	DIRTY,
	ERROR,  
	APPLAYING_DATA,
	RECEIVING_DATA
}
