package msh.lib.ui.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import msh.lib.base.ContextAdapter;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.AbstractMultiDispatchListenerAsync;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.EnumRequestType;
import msh.lib.ui.panel.datareq.RequestAdapter;
import msh.lib.ui.panel.state.PanelError;
import msh.lib.ui.panel.state.PanelNormal;
import msh.lib.ui.panel.state.PanelReceivingData;

class DispatchAndStateTest {

	static class PingReq extends RequestAdapter {
		PingReq() {
			super(null);
		}
	}

	static class UnknownReq extends RequestAdapter {
		UnknownReq() {
			super(null);
		}
	}

	static class Receiver extends AbstractMultiDispatchListenerAsync {
		final CountDownLatch sent = new CountDownLatch(1);

		public void proceed(PingReq req) throws Exception {
			// a synchronous receiver would wait here inside sendRequest's lock
			sent.await(2, TimeUnit.SECONDS);
			req.setType(EnumRequestType.UPDATE);
			DataDispatcher.getInstance().replyRequest(req);
		}
	}

	static class Panel extends AbstractContentPanel {
		private static final long serialVersionUID = 1L;
		final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();

		@SuppressWarnings("unused")
		private void receive(PingReq req) {
			received.add(req);
		}

		@Override
		public String getTitle() {
			return "test";
		}
	}

	@Test
	void requestGoesToReceiverAsyncAndReplyToPrivateReceive() throws Exception {
		Receiver receiver = new Receiver();
		Panel panel = new Panel();
		DataDispatcher.getInstance().registerReceiver(receiver);
		DataDispatcher.getInstance().registerListener(panel);
		try {
			PingReq req = new PingReq();
			DataDispatcher.getInstance().sendRequest(new UnknownReq());
			DataDispatcher.getInstance().sendRequest(req);
			assertTrue(panel.received.isEmpty());
			receiver.sent.countDown();
			assertSame(req, panel.received.poll(5, TimeUnit.SECONDS));
			assertEquals(EnumRequestType.UPDATE, req.getType());

			DataDispatcher.getInstance().replyRequest(new UnknownReq());
			assertNull(panel.received.poll(200, TimeUnit.MILLISECONDS));
		} finally {
			DataDispatcher.getInstance().unregisterReceiver(receiver);
			DataDispatcher.getInstance().unregisterListener(panel);
		}
	}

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
		assertEquals(List.of(PanelReceivingData.class), strips(container));

		panel.setState(ContentPanelState.ERROR, new MshException(new Exception("refused")));
		assertEquals(List.of(PanelError.class), strips(container));

		panel.setDirty();
		assertFalse(panel.isDirty());
		panel.setState(ContentPanelState.NORMAL);
		panel.setState(ContentPanelState.NORMAL);
		assertEquals(List.of(PanelNormal.class), strips(container));
	}
}
