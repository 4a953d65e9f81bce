/*
 * Lists, as plain text rows, the entries of the local leaderboard table for one type, ordered by
 * rank. The entries are titled by the matching row of the application's leaderboard metadata.
 */
package com.telsatia.lib.app;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telsatia.lib.R;

import java.util.ArrayList;

/**
 * Shows the locally cached rows of one leaderboard type: "LeaderboardType", or else the last
 * played type. "NoBackground" shows it over a clear background.
 */
public class LeaderboardActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboard);

		YGApplication app = (YGApplication) getApplication();
		// The last played type is used only when the intent carries no such extra at all.
		int type = getIntent().getIntExtra("LeaderboardType", app.getLastPlayedLeaderboardType());

		if (getIntent().getBooleanExtra("NoBackground", false)) {
			findViewById(R.id.ll_lb_root).setBackgroundColor(Color.TRANSPARENT);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		for (int[] row : app.getLeaderboardTypeMetaData()) {
			// If no metadata row matches, the layout's own title stays; if several match, the last
			// one wins.
			if (row[YGApplication.LB_TYPE] == type) {
				((TextView) findViewById(R.id.tv_lb_name)).setText(row[YGApplication.LB_NAME]);
			}
		}

		ArrayList<String> rows = new ArrayList<String>();
		Cursor c = app.getReadableDatabase().query("leaderboard", null, "type=?",
				new String[] { String.valueOf(type) }, null, null, "rank ASC");
		while (c.moveToNext()) {
			// The division is integer division, so a stored 12345 with a coefficient of 100 shows
			// as 123; a coefficient of 0 throws ArithmeticException.
			long score = c.getLong(c.getColumnIndex("score")) / app.getScoreCoefficient();
			rows.add(c.getInt(c.getColumnIndex("rank")) + ". " + c.getString(c.getColumnIndex("nickname")) + "  "
					+ app.getForamattedScoreString(score));
		}
		// The cursor is closed once every row is copied into the list, because the adapter holds
		// only the strings.
		c.close();

		((ListView) findViewById(R.id.lv_lb_rows)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}
}
