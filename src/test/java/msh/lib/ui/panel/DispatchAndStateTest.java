package msh.lib.ui.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import msh.lib.base.ContextAdapter;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.RequestAdapter;
import msh.lib.ui.panel.state.PanelError;
import msh.lib.ui.panel.state.PanelNormal;
import msh.lib.ui.panel.state.PanelReceivingData;

class DispatchAndStateTest {

	/**
	 * A title is all that is needed for an AbstractContentPanel to go into a container.
	 */
	static class Panel extends AbstractContentPanel {
		private static final long serialVersionUID = 1L;

		@Override
		public String getTitle() {
			return "test";
		}
	}

	/**
	 * Classes of the state strips held by each PanelInfoContainer of the container.
	 */
	private static List<Class<?>> strips(ContentPanelContainer container) {
		List<Class<?>> found = new ArrayList<Class<?>>();
		for (Component c : container.getComponents())
			if (c instanceof PanelInfoContainer)
				for (Component s : ((PanelInfoContainer) c).getComponents())
					found.add(s.getClass());
		return found;
	}

	@Test
	void containerShowsOneStripPerState() {
		ContentPanelContainer container = new ContentPanelContainer(new ContextAdapter());
		Panel panel = new Panel();
		container.setContentPanel(panel);

		panel.setState(ContentPanelState.RECEIVING_DATA);
		// Each state change replaces the strip, so exactly one strip is there after each change.
		assertEquals(List.of(PanelReceivingData.class), strips(container));

		panel.setState(ContentPanelState.ERROR, new MshException(new Exception("refused")));
		assertEquals(List.of(PanelError.class), strips(container));

		// While the panel is in ERROR, setDirty leaves it clean.
		panel.setDirty();
		assertFalse(panel.isDirty());
		panel.setState(ContentPanelState.NORMAL);
		// Setting NORMAL twice in a row must not add a second strip.
		panel.setState(ContentPanelState.NORMAL);
		assertEquals(List.of(PanelNormal.class), strips(container));
	}

	@Test
	void aListenerThatUnregistersWhileHearingLeavesTheOthersHearing() throws Exception {
		// Its own dispatcher, not the shared instance, so no other registered receiver hears these
		// requests.
		DataDispatcher dispatcher = new DataDispatcher();
		List<String> heard = new ArrayList<String>();
		IDispatchListener leaving = new IDispatchListener() {
			public void invoke(IDispatchCmd cmd) {
				heard.add("leaving");
				// Unregistering from inside invoke must not stop the loop from reaching the
				// others.
				dispatcher.unregisterListener(this);
				dispatcher.unregisterReceiver(this);
			}
		};
		IDispatchListener staying = cmd -> heard.add("staying");
		RequestAdapter req = new RequestAdapter(null);

		dispatcher.registerListener(leaving);
		dispatcher.registerListener(staying);
		// Registered twice and heard twice: duplicate registrations are kept.
		dispatcher.registerListener(staying);
		dispatcher.replyRequest(req);
		// replyRequest reaches listeners and sendRequest reaches receivers; leaving is registered
		// again because it removed itself from both.
		dispatcher.registerReceiver(leaving);
		dispatcher.registerReceiver(staying);
		dispatcher.registerReceiver(staying);
		dispatcher.sendRequest(req);

		// Each round, leaving is heard once and first, and staying twice.
		assertEquals(List.of("leaving", "staying", "staying", "leaving", "staying", "staying"), heard);
	}
}
