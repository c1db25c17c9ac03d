/*
 * Turns every message, whatever it contains, into a call to HandleLayout.appendView for the layout
 * given at construction.
 */
package platform.sdk;

import android.os.Handler;
import android.os.Message;

final class LayoutHandler extends Handler 
{
	final HandleLayout layout;

	LayoutHandler(HandleLayout layout) 
	{
		this.layout=layout;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		HandleLayout.appendView(layout);
	}
}
