package com.teldedor.zagapps.util;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

public abstract class PausableHandler extends Handler {
	
	/**
	 * Vector is synchronized, so the queue is guarded on every access.
	 */
	final Vector<Message> pendingMessages = new Vector<Message>();
	
	private boolean paused;
	
	public final void resume() {
		paused = false;
		
		// Send the queued messages if they should still
		// be processed
		while (pendingMessages.size() > 0) {
			Message currentMessage = pendingMessages.elementAt(0);
			pendingMessages.removeElementAt(0);
			// Queued messages are sent back in arrival order and join the end of the handler's
			// queue.
			sendMessage(currentMessage);
		}
	}
	
	public final void pause() {
		paused = true;
	}
	
	@Override
	public final void handleMessage(Message message) {
		
		if (paused) {
			if (shouldQueue(message)) {
				// Copy the message data and queue the message for later processing
				Message copy = new Message();
				// A copy is queued because the original Message is recycled once handleMessage
				// returns.
				copy.copyFrom(message);
				pendingMessages.add(copy);
			}
		} else {
			processMessage(message);
		}
	}
	
	protected abstract boolean shouldQueue(Message message);
	protected abstract void processMessage(Message message);
}
