package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Fetches a URL over HTTP on its own thread; data is the body, or empty when the request fails
public final class FontRenderer implements Runnable
{
//vars:
	public String url;
	public volatile byte[] data;

//constructor:
	public FontRenderer(String url)
	{
		this.url = url;
	}

//methods:
	public final void fetch()
	{
		new Thread(this).start();
	}

	public final void run()
	{
		try
		{
			HttpConnection connection = (HttpConnection)Connector.open(this.url);
			InputStream stream = connection.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = stream.read(buffer)) != -1)
			{
				body.write(buffer, 0, n);
			}
			stream.close();
			connection.close();
			this.data = body.toByteArray();
		}
		catch (Exception e)
		{
			System.out.println("FontRenderer error = " + e);
			this.data = new byte[0];
		}
	}
}
