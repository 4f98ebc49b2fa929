/*
 * Runs a 3×3 tic-tac-toe game in which play handles an X move and oPlay an O move. Each move is
 * checked for a winning line, then recorded in that player's list and the Board. A win or a draw
 * adds an EndOverlay over the main frame.
 */
package org.ixnotro.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UI extends Activity {
	
	private static String tag = "activity";
	public static final int REQUEST_CODE_MENU = 101;
	
	public Board board;
	public FrameLayout main;
	
	public static int ids[][] = new int[][] {
		new int[] { R.id.btn_1_1, R.id.btn_1_2, R.id.btn_1_3 },
		new int[] { R.id.btn_2_1, R.id.btn_2_2, R.id.btn_2_3 },
		new int[] { R.id.btn_3_1, R.id.btn_3_2, R.id.btn_3_3 } };
	/**
	 * Shared static grid indexed [row j][column i]; onCreate fills it and the AI reply is looked
	 * up the same way.
	 */
	public static Cell[][] cells = new Cell[3][3];

	private AI ai;
	private State state;
	protected boolean opponentTurn = false;
	protected List<Cell> xCells = new ArrayList<Cell>();
	protected List<Cell> oCells = new ArrayList<Cell>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		for(int i=0;i<3;i++)
			for(int j=0;j<3;j++)
				cells[j][i] = new Cell(i, j, this);
		ai = new AI(this);
		board = new Board();
		state = new State(this);
		main = (FrameLayout) findViewById(R.id.main);
	}
	
	public void menu() { 
		Intent intent = new Intent(this, MenuActivity.class);
		startActivityForResult(intent, REQUEST_CODE_MENU);
	}
	
	private void gameOver(List<Cell> cells) { main.addView(new EndOverlay(this, cells)); }
	private void newGame() {
		opponentTurn = false;
		xCells.clear();
		oCells.clear();
		for(int i=0;i<3;i++) {
			for(int j=0;j<3;j++) { 
				cells[j][i].reset();
				board.reset();
			}
		}
	}
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the menu, so a game in progress does not
		// survive leaving the activity.
		newGame();
	}
	
	/**
	 * X always moves first, so five X moves without a win means all nine squares are filled.
	 */
	public boolean isDraw() { return xCells.size() == 5; }
	
	// ------------ gestion du jeu ----------------
	
	public void oPlay(Cell cell) {
		List<Cell> line = wins(oCells, cell);
		oCells.add(cell);
		board.add(cell);
		if(line != null) {
			Log.i("game", "Game Over, O wins!");
			gameOver(line);
		} else opponentTurn = false;
	}
	public void play(final Cell cell) {
		// The check runs before the cell is added, with the new move passed separately from the
		// earlier ones.
		List<Cell> line = wins(xCells, cell);
		xCells.add(cell);
		board.add(cell);
		if(line != null) {
			Log.i("game", "Game Over, X wins!");
			gameOver(line);
		} else if (isDraw()) {
			Log.i("game", "Game Over, draw!");
			gameOver(null);
		} else { 
			opponentTurn = true;
			// Mode 1 is the no_ai entry of State.modes; any other value makes the AI answer at
			// once inside this call.
			if(state.mode() != 1) {
				Cell oCell  = ai.play();
				cells[oCell.j][oCell.i].oPlay();
				List<Cell> oLine = wins(oCells, oCell);
				oCells.add(oCell);
				board.add(oCell);
				if(oLine != null) {
					Log.i("game", "Game Over, O wins!");
					gameOver(oLine);
				} else {
					opponentTurn = false;
				}
			}
		}
	}
	
	private List<Cell> wins(List<Cell> cells, Cell lastMove) {
		return new Checker(cells, lastMove).aligned();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_MENU) {
			// Result 903 closes the game and 902 restarts it; other results are ignored.
			if(resultCode == 903) this.finish();
			if(resultCode == 902) { newGame(); }
		}
	}
}
