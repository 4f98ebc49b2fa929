/*
 * The menu opened at the end of a game: shows the level and the player mode by name, a tap on
 * either moves it to the next value, and new game (902) or quit (903) is handed back to UI.
 */
package org.ixnotro.tictactoe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MenuActivity extends Activity {

	private State state;
	private Button level, mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		state = new State(this);
		level = (Button) findViewById(R.id.level);
		mode = (Button) findViewById(R.id.mode);
		show();
	}

	private void show() {
		level.setText(state.levelName());
		mode.setText(state.modeName());
	}

	public void level(View view) { state.level((state.level() + 1) % state.levels.length); show(); }
	public void mode(View view) { state.mode((state.mode() + 1) % State.modes.length); show(); }

	public void newGame(View view) { setResult(902); finish(); }
	public void quit(View view) { setResult(903); finish(); }
}
