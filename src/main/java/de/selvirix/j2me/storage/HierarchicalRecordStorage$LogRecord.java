package de.selvirix.j2me.storage;

import de.selvirix.j2me.util.TextUtil;

public class HierarchicalRecordStorage$LogRecord
{
	private String label;
	private Object value;

	public HierarchicalRecordStorage$LogRecord(String label, Object value)
	{
		this.label = label;
		this.value = value;
	}

	public String toString()
	{
		StringBuffer logMsg = new StringBuffer();

		logMsg.append(label);

		if (value instanceof byte[])
		{
			byte[] data      = (byte[]) value;
			int     logLength = Math.min(32, data.length);

			logMsg.append('\n');

			for (int i = 0; i < logLength; i += 16)
			{
				int     len    = Math.min(16, (data.length - i));
				String hexbuf = TextUtil.hexString(data, i, len, " ");

				logMsg.append("      ");
				logMsg.append(TextUtil.padRight(hexbuf, 47, ' '));
				logMsg.append(" | ");

				String data_str = new String(data, i, len);

				data_str = data_str.replace('\t', '_');
				logMsg.append(data_str.replace('\n', '\\')
									  .replace('\r', '<'));
				logMsg.append('\n');
			}
		}
		else
		{
			logMsg.append(" - ").append(value).append('\n');
		}

		return logMsg.toString();
	}
}
