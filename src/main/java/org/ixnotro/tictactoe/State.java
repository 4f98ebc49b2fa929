/*
 * Stores the game level and player mode as integers and turns each stored index into display text
 * through the matching string-resource table.
 */
package org.ixnotro.tictactoe;

import android.content.Context;

public class State extends BaseState {

	public static final int modes[] = new int[] { R.string.with_ai, R.string.no_ai };
	public final int levels[] = new int[] { R.string.easy, R.string.intermediate, R.string.strong };

	public State(Context context) { super(context); }

	/**
	 * Unset values read as 0; levelName and modeName use the value as an array index, so it must
	 * stay within 0–2 and 0–1.
	 */
	public int level() { return prefs.getInt("level", 0); }
	public State level(int value) { return (State) save("level" , value); }
	public String levelName() { return res.getString(levels[level()]); }

	public int mode() { return prefs.getInt("mode", 0); }
	public State mode(int value) { return (State) save("mode" , value); }
	public String modeName() { return res.getString(modes[mode()]); }

}
