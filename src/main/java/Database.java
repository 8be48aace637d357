import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Best scores in one record store, a record per slot (0 for 3x3, 1 for 4x4, 2 for 5x5) holding
 * the move count as text; 0 means no record yet.
 */
public class Database {

    RecordStore mStore;

    Database() {
        try {
            mStore = RecordStore.openRecordStore("scores", true);
            while (mStore.getNumRecords() < 3) {
                mStore.addRecord("0".getBytes(), 0, 1);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    int Read_Score(int slot) {
        try {
            // Record ids start at 1.
            return Integer.parseInt(new String(mStore.getRecord(slot + 1)));
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return 0;
        }
    }

    void Update_Score(int score, int slot) {
        byte[] data = String.valueOf(score).getBytes();
        try {
            mStore.setRecord(slot + 1, data, 0, data.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
