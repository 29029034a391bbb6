/*
 * Process-wide hub that fans requests out to three independent groups: sendRequest goes to
 * receivers, replyRequest to listeners, and sendData to senders. All public methods synchronize on
 * the single instance, so one dispatch runs at a time and each member's invoke runs while that
 * lock is held. A registration made during a dispatch of the same group is deferred to a buffer
 * and merged in the finally block, so a new member first receives the next dispatch, not the
 * current one.
 */
package msh.lib.ui.panel.datareq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.ui.panel.datareq.iface.IRequest;

public class DataDispatcher {
	
	/**
	 * Created lazily by getInstance, which synchronizes on the class so that only one instance is
	 * made through it.
	 */
	private static DataDispatcher instance;
	
	/**
	 * While a group is being iterated, new registrations go to its buffer and are merged once
	 * iteration ends, so a listener can register from inside invoke without breaking the loop.
	 * Each dispatch walks a copy of its group, so a listener can also unregister from inside
	 * invoke.
	 */
	boolean listenersItreating = false;
	private List<IDispatchListener> listeners = Collections.synchronizedList(new Vector<IDispatchListener>());
	private List<IDispatchListener> listenersBuffer = Collections.synchronizedList(new Vector<IDispatchListener>());
	/**
	 * Each flag is true only while its group's dispatch loop runs.
	 */
	boolean receiversIterating = false;
	private List<IDispatchListener> receivers = Collections.synchronizedList(new Vector<IDispatchListener>());
	private List<IDispatchListener> receiversBuffer = Collections.synchronizedList(new Vector<IDispatchListener>());
	boolean sendersIterating = false;
	private List<IDispatchListener> senders = Collections.synchronizedList(new Vector<IDispatchListener>());
	private List<IDispatchListener> sendersBuffer = Collections.synchronizedList(new Vector<IDispatchListener>());

	public static synchronized DataDispatcher getInstance() {
		if (instance == null)
			instance = new DataDispatcher();
		
		return instance;
	}
	
	/*
	 * listeners
	 */
	public synchronized void registerListener(IDispatchListener listener) {
		// For example, a listener that registers another listener during replyRequest puts it in
		// listenersBuffer; the new one joins after the loop and gets no call for the current
		// command.
		if (!listenersItreating)
			listeners.add(listener);
		else
			listenersBuffer.add(listener);
	}
	
	/**
	 * Removal goes straight to the live list; since the running loop walks a copy, a listener
	 * removed mid-dispatch still receives the command in progress, and entries waiting in the
	 * buffer are not touched.
	 */
	public synchronized void unregisterListener(IDispatchListener listener) {
		listeners.remove(listener);
	}
	
	/*
	 * receivers
	 */
	public synchronized void registerReceiver(IDispatchListener receiver) {
		if (receiversIterating)
			receiversBuffer.add(receiver);
		else
			receivers.add(receiver);
	}
	
	public synchronized void unregisterReceiver(IDispatchListener receiver) {
		receivers.remove(receiver);
	}
	
	/*
	 * senders
	 */
	public synchronized void registerSender(IDispatchListener sender) {
		if (sendersIterating)
			sendersBuffer.add(sender);
		else
			senders.add(sender);
	}
	
	public synchronized void unregisterSender(IDispatchListener sender) {
		senders.remove(sender);
	}
	
	/*
	 * dispatch 
	 */	
	public synchronized void sendRequest(IRequest cmd) throws Exception {
		// A null command returns before any flag or buffer is changed.
		if (cmd == null)
			return;	
		
		receiversIterating = true;
		try {
			// Walking a copy lets invoke unregister members without disturbing this loop.
			for (IDispatchListener d : new ArrayList<IDispatchListener>(receivers))
				d.invoke(cmd);
		} finally {
			// The finally block resets the flag and merges the buffer even if an invoke throws;
			// the exception then propagates and the remaining members are skipped.
			receiversIterating = false;
			
			if (receiversBuffer.size() > 0) {
				receivers.addAll(receiversBuffer);
				receiversBuffer.clear();
			}
		}
	}
	
	public synchronized void replyRequest(IRequest cmd) throws Exception {
		if (cmd == null)
			return;
		
		listenersItreating = true;
		try {
			for (IDispatchListener r : new ArrayList<IDispatchListener>(listeners))
				r.invoke(cmd);
		} finally {
			listenersItreating = false;
			
			if (listenersBuffer.size() > 0) {
				listeners.addAll(listenersBuffer);
				listenersBuffer.clear();
			}
		}
	}
	
	public synchronized void sendData (IRequest request) throws Exception {
		if (request == null)
			return;
		
		sendersIterating = true;
		try {
			for (IDispatchListener r : new ArrayList<IDispatchListener>(senders))
				r.invoke(request);
		} finally {
			sendersIterating = false;
			
			if (sendersBuffer.size() > 0) {
				senders.addAll(sendersBuffer);
				sendersBuffer.clear();
			}
		}
	}
}
