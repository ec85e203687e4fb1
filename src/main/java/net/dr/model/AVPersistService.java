/*
 * Singleton that runs every cloud read and write for PersistUser and KeepRecord on a new thread of
 * its own, so callers never block. Saves and updates just call save and print any AVException. The
 * two queries compute a result and pass it to a listener. Listeners run on the worker thread, not
 * the UI thread, and are skipped when the cloud call throws.
 */
package net.dr.model;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.dr.persist.PersistAdapter;

public class AVPersistService {
    private static AVPersistService service = null;

    /**
     * Lazily creates the single instance; the method is synchronized so two threads calling at
     * once cannot each build one.
     */
    public static synchronized AVPersistService getInstance() {
        if (service == null) {
            service = new AVPersistService();
        }

        return service;
    }

    private AVPersistService() {
    }

    /**
     * Saves on a new thread and returns at once; failures are only printed, so the caller gets no
     * signal.
     */
    public void saveUser(final PersistUser user) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    user.save();
                } catch (AVException e) {
                    e.printStackTrace();
                }
            }

        }).start();

    }

    public interface OnPersistQueryListener {
        void onComplete(PersistUser user);
    }

    /**
     * Loads PersistUser objects, sorts them by keep count from highest to lowest, and reports the
     * first one whose device matches, with its 1-based position as its world rank. For counts 5, 9
     * and 7 the sorted order is 9, 7, 5, so the device with 7 gets rank 2. If no device matches,
     * the listener receives null.
     */
    public void query(final String device, final OnPersistQueryListener listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                AVQuery<PersistUser> query = AVQuery.getQuery(PersistUser.class);

                try {
                    List<PersistUser> users = query.find();
                    Collections.sort(users, new Comparator<PersistUser>() {
                        @Override
                        public int compare(PersistUser lhs, PersistUser rhs) {
                            // Subtracting lhs from rhs puts higher counts first.
                            return rhs.getKeepCount() - lhs.getKeepCount();
                        }
                    });

                    PersistUser user = null;
                    for (int i = 0; i < users.size(); i++) {
                        PersistUser temp = users.get(i);
                        if (temp.getDevice().equals(device)) {
                            user = users.get(i);
                            user.setWorldRank(i + 1);
                            break;
                        }

                    }

                    // Not reached when find throws, so in that case the listener never fires.
                    if (listener != null) {
                        listener.onComplete(user);
                    }
                } catch (AVException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public interface OnPersistRecordListener {
        void onComplete(List<PersistAdapter.RecordHistory> histories);
    }

    /**
     * Fetches this device's KeepRecords oldest first and splits them into spans, each starting at
     * a record and ending at the next record flagged as a break.
     */
    public void queryRecord(final String device, final OnPersistRecordListener listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                AVQuery<KeepRecord> query = AVQuery.getQuery(KeepRecord.class);
                try {
                    List<KeepRecord> records = query.whereEqualTo(KeepRecord.DEVICE, device).addAscendingOrder("createdAt").find();

                    KeepRecord last = null;
                    List<PersistAdapter.RecordHistory> historicalRecords = new ArrayList<PersistAdapter.RecordHistory>();
                    for (int i = 0; i < records.size(); i++) {
                        KeepRecord temp = records.get(i);
                        // The first record always opens the first span, whether or not it is
                        // flagged as a break.
                        if (i == 0) {
                            last = temp;
                        } else {
                            if (temp.isBreak()) {

                                PersistAdapter.RecordHistory record = new PersistAdapter.RecordHistory(last, temp);
                                // Inserting at index 0 keeps the list newest first.
                                historicalRecords.add(0, record);
                                last = temp;
                            }
                        }

                    }

                    if (!records.isEmpty()) {
                        // The open entry starts at the last break. For A, B(break), C the result
                        // is [(B, null), (A, B)]. No records gives an empty list.
                        PersistAdapter.RecordHistory record = new PersistAdapter.RecordHistory(last, null);
                        historicalRecords.add(0, record);
                    }

                    if (listener != null) {
                        listener.onComplete(historicalRecords);
                    }
                } catch (AVException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public interface OnPersistUpdateListener {
        void onComplete();
    }

    /**
     * A null user is ignored and the listener is never called; otherwise the listener fires only
     * after save succeeds.
     */
    public void updateUser(final PersistUser user, final OnPersistUpdateListener listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (user != null) {
                    try {
                        user.save();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Like saveUser, but ignores a null record and takes no listener, so the caller gets no
     * completion signal.
     */
    public void saveRecord(final KeepRecord record) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (record != null) {
                    try {
                        record.save();
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

}
