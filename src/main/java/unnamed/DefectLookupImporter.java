/*
 * Writes each handover defect lookup item into the HoDefectItemsLookup table, replacing rows on
 * conflict, and reports progress to the shared task's dialog through the task's handler.
 * progressTotal is reset and counted once per insert, and progressCurrent jumps to fixed
 * milestones. When the last item is written, the version is saved under term_ho_ver in the "pref"
 * preferences. After the loop the database is closed, the thread waits two seconds, the dialog is
 * dismissed and the task's callback is told the import finished.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DefectLookupImporter implements Runnable {
	public final HandoverDefectLookupTask task;
	/**
	 * Raw list that the loop casts to HandoverDefectItem elements, so elements of any other type
	 * fail with ClassCastException.
	 */
	public final List items;

	@Override
	public void run() {
		HandoverDefectDao defectDao =
			new HandoverDefectDao(task.context, Integer.valueOf(task.version));

		// Reset so the milestone checks count from zero for this import.
		task.progressTotal = 0;
		for (HandoverDefectItem item: (List<HandoverDefectItem>) items) {
			String code = item.code;
			String type = item.type;
			String parent = item.parent;
			int seq = item.seq;
			String nameEn = item.nameEn;
			String nameZht = item.nameZht;
			String nameZhs = item.nameZhs;
			ContentValues values = new ContentValues();
			values.put("code", code);
			values.put("type", type);
			values.put("parent", parent);
			values.put("seq", Integer.valueOf(seq));
			values.put("name_en", nameEn);
			values.put("name_zht", nameZht);
			values.put("name_zhs", nameZhs);
			// 5 = replace the row on conflict
			defectDao.database.insertWithOnConflict("HoDefectItemsLookup", null, values, SQLiteDatabase.CONFLICT_REPLACE);

			task.progressTotal++;

			// Milestones fire only on exact equality. With 10 items: 30 after the 3rd insert, 50
			// after the 5th, 80 after the 8th, and 100 plus the saved version after the 10th.
			if (task.progressTotal == items.size() * 3 / 10) {
				task.progressCurrent = 30;
			} else if (task.progressTotal == items.size() / 2) {
				task.progressCurrent = 50;
			} else if (task.progressTotal == items.size() * 8 / 10) {
				task.progressCurrent = 80;
			} else if (task.progressTotal == items.size()) {
				// For any non-empty list, this branch is reached on the last item, because the
				// earlier milestones equal the size only when the size is zero. With 2 items the
				// 30 milestone is 0 and never matches, so item 1 sets 50 (2/2 = 1) and item 2 sets
				// 100. An empty list never saves the version.
				task.progressCurrent = 100;

				Context context = task.context;
				int version = Integer.valueOf(task.version);
				SharedPreferences.Editor editor =
					context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
				editor.putInt("term_ho_ver", version);
				editor.commit();
			}

			// One post per insert. Between milestones the unchanged progressCurrent is posted
			// again.
			task.handler.post(new Runnable() {
				@Override
				public void run() {
					task.progressDialog.setProgress(task.progressCurrent);
				}
			});
		}

		// The two-second pause comes after the close, so the dialog holds its last value briefly
		// before it is dismissed and the callback runs.
		defectDao.database.close();
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		task.progressDialog.dismiss();
		task.callback.onImportFinished();
	}

	public DefectLookupImporter (HandoverDefectLookupTask task, List items) {
		this.task = task;
		this.items = items;
	}
}
