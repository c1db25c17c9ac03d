/*
 * Sends one log request off the caller's thread. run() creates a ServerCommunication on the shared
 * HandleLayout if it has none, then reuses it and posts layout.logUrl.
 */
package platform.sdk;

import android.util.Log;

final class AppendViewThread extends Thread 
{
	final HandleLayout layout;

	AppendViewThread(HandleLayout layout) 
	{
		this.layout = layout;
	}

	@Override
	public final void run() 
	{
		try
		{
			if(layout.touchInfo == null)
			{
				 layout.touchInfo = new ServerCommunication();
			}
			
			layout.touchInfo.sendLogRequest(layout.logUrl);
		} 
		catch (Exception e) 
		{
			Log.i("HL", "appendViewFinally(), EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			Log.i("HL", "appendViewFinally(),error = "+e.toString());
			e.printStackTrace();
		}
	}
}
