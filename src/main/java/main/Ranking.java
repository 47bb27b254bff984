/*
 * Keeps the five lowest positive totals in order, together with the last entered name, and
 * persists both as one record of a RecordStore. The constructor allocates all five Entry objects
 * before load fills them, so insert and load only overwrite fields and reorder references. save
 * writes the name (an empty string for none), then the count, then count triples of name, gang and
 * time. load reads the same layout and maps an empty name back to null. Failures are only printed.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The five best race totals, and the save data: the player's last name and this ranking, kept in
 * one record of a RecordStore.
 */
public final class Ranking
{
  static final int SIZE = 5;
  private static final String STORE = "kartrace";

  static final class Entry
  {
    String name = "";
    int gang;
    int time;
  }

  Entry[] entries = new Entry[SIZE];
  int count;
  /** The entry just added, shown highlighted, or -1. */
  int selected = -1;
  /** The name last entered, null while none was. */
  String name;

  Ranking()
  {
    for (int i = 0; i < SIZE; i++) entries[i] = new Entry();
    load();
  }

  boolean qualifies(int time)
  {
    // Zero or negative times never enter. When the table is full, a time must beat the last one,
    // so a tie with the last entry is refused.
    return (time > 0) && ((count < SIZE) || (time < entries[SIZE - 1].time));
  }

  /** Puts the entry in order of time, the sixth falls out; returns its place, or -1. */
  int insert(String name, int gang, int time)
  {
    if (!qualifies(time)) return -1;
    // The search starts at the first free slot, or at the last slot when full, and walks left past
    // every larger time, so equal times stay ahead of the new one. Example: with times 1000 and
    // 3000 stored, a new 2000 gets place 1.
    int place = count < SIZE ? count : SIZE - 1;
    while ((place > 0) && (entries[place - 1].time > time)) place--;
    // This reuses the next free Entry or, when full, the last one, which drops out of the table.
    // The count is bumped first so that the shift loop below moves the others right to open the
    // place.
    Entry entry = entries[count < SIZE ? count++ : SIZE - 1];
    for (int i = count - 1; i > place; i--) entries[i] = entries[i - 1];
    entries[place] = entry;
    entry.name = name;
    entry.gang = gang;
    entry.time = time;
    return place;
  }

  int bestTime()
  {
    return count > 0 ? entries[0].time : 0;
  }

  void storeName(String name)
  {
    this.name = name;
    save();
  }

  void save()
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeUTF(name == null ? "" : name);
      out.writeInt(count);
      for (int i = 0; i < count; i++)
      {
        out.writeUTF(entries[i].name);
        out.writeInt(entries[i].gang);
        out.writeInt(entries[i].time);
      }
      byte[] data = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore(STORE, true);
      if (store.getNumRecords() == 0)
        store.addRecord(data, 0, data.length);
      else
        store.setRecord(1, data, 0, data.length);
      store.closeRecordStore();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
  }

  void load()
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore(STORE, true);
      if (store.getNumRecords() > 0)
      {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        name = in.readUTF();
        if (name.length() == 0) name = null;
        count = in.readInt();
        for (int i = 0; i < count; i++)
        {
          entries[i].name = in.readUTF();
          entries[i].gang = in.readInt();
          entries[i].time = in.readInt();
        }
      }
      store.closeRecordStore();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
  }
}
