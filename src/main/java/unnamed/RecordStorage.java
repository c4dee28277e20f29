package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * String arrays kept in RMS: one record store per key, its record 1 holding the count and the
 * strings (DataOutputStream UTF).
 */
public final class RecordStorage
{
//methods:
	public static void save(String key, String[] data)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(data.length);
			for (int i = 0; i < data.length; i++)
			{
				out.writeUTF(data[i]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(key, true);
			if (store.getNumRecords() == 0)
			{
				store.addRecord(record, 0, record.length);
			}
			else
			{
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("Error in RecordStorage.save() = " + e);
		}
	}

	// null when nothing is stored under key.
	public static String[] load(String key)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(key, false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			store.closeRecordStore();
			String[] data = new String[in.readInt()];
			for (int i = 0; i < data.length; i++)
			{
				data[i] = in.readUTF();
			}
			return data;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
