import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/* Record 'gamedata' as the level select keeps it. */
final class Levels {
	private Levels() {
	}

	/* Record 'gamedata': version 1, the best score of the 18 levels (-1 not passed), play time, time in timed rounds. */
	static byte[] record(final int[] best, final int playTime, final int bonusTime) throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		for (final int score : best) {
			out.writeInt(score);
		}
		out.writeInt(playTime);
		out.writeInt(bonusTime);
		return bytes.toByteArray();
	}

	/* The ints of the saved record after its version byte. */
	static int[] saved() throws Exception {
		final byte[] data = Platform.loadRecord("gamedata");
		final DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data, 1, data.length - 1));
		final int[] ints = new int[20];
		for (int i = 0; i < ints.length; ++i) {
			ints[i] = in.readInt();
		}
		return ints;
	}
}
