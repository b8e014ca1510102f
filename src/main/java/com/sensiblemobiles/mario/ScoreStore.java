package com.sensiblemobiles.mario;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The saved scores, a record each in the "scores" record store: the score, the player's name and
 * the name shown. Saving hands the new list to the main screen.
 */
public final class ScoreStore {

    private static final String STORE = "scores";

    private MainScreen screen;

    public ScoreStore(MainScreen screen) {
        this.screen = screen;
    }

    public void save(long score, String name, String shownName) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(score);
            out.writeUTF(name);
            out.writeUTF(shownName);
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            store.addRecord(record, 0, record.length);
            store.closeRecordStore();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        screen.setScores(list());
    }

    /**
     * The saved scores in the order they were saved, as "name  score" lines.
     */
    public Vector list() {
        Vector lines = new Vector();
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            for (int id = 1; id < store.getNextRecordID(); id++) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                long score = in.readLong();
                in.readUTF();
                lines.addElement(in.readUTF() + "  " + score);
            }
            store.closeRecordStore();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
