/*
 * Robolectric tests that build the UI activity, tap its cells and check the marks, the end-of-game
 * overlay, the menu it opens and the stored settings. They also check the Checker rule for finding
 * a line. UI.cells is static and is indexed row first, while ui is rebuilt by start before each
 * test. openMenu stores the menu request in menuRequest, and answer reads it back, so a test must
 * open the menu before it can close it. The tests choose the two-player mode with State.mode(1),
 * since the menu names that mode "No AI".
 */
package org.ixnotro.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;

/** The game screen as the launcher starts it, its end-of-game menu, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Rebuilt by start, which also runs again inside aLineOfThreeEndsTheGameWithItsLineDrawn so
     * that each scripted game begins on a fresh board.
     */
    UI ui;

    @Before
    public void start() {
        // setup() carries the activity through create, start and resume, so the cells exist before
        // any tap.
        ui = Robolectric.buildActivity(UI.class).setup().get();
    }

    /** Taps cells given as {i, j} pairs: column i, row j. */
    void tap(int... moves) {
        // The pair {i, j} reaches cells[j][i], so tap(2, 1) clicks the third cell of the middle
        // row.
        for (int k = 0; k < moves.length; k += 2) UI.cells[moves[k + 1]][moves[k]].view.performClick();
    }

    /** The resource that a cell shows, 0 when it is empty. */
    static int mark(int i, int j) {
        ImageButton view = UI.cells[j][i].view;
        // The shadow drawable reports the resource it was loaded from, which tells an X from an O
        // without comparing bitmaps.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    EndOverlay overlay() {
        // Posted work must run first so that the overlay is attached; the board is child 0 of main
        // and the overlay is child 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ui.main.getChildCount());
        return (EndOverlay) ui.main.getChildAt(1);
    }

    static void assertFreeBoard() {
        for (Cell[] row : UI.cells) {
            for (Cell cell : row) {
                assertTrue(cell.view.isEnabled());
                assertNull(cell.view.getDrawable());
            }
        }
    }

    @Test
    public void launcherOpensAFreeBoard() {
        Intent launch = ui.getPackageManager().getLaunchIntentForPackage(ui.getPackageName());
        assertEquals(UI.class.getName(), launch.getComponent().getClassName());
        assertFreeBoard();
    }

    @Test
    public void xPlaysOnTheTappedCell() {
        // Mode 1 is two players, so no O answer follows and the tapped cell stays the only mark.
        new State(ui).mode(1);
        tap(2, 1);
        assertEquals(R.drawable.x_120, mark(2, 1));
        assertFalse(UI.cells[1][2].view.isEnabled());
    }

    @Test
    public void aiAnswersAtOnceOnAnotherFreeCell() {
        // With no mode stored, the AI answers the tap with an O.
        tap(1, 1);
        int o = 0, free = 0;
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                if (mark(i, j) == R.drawable.o_120 && !UI.cells[j][i].view.isEnabled()) o++;
                if (mark(i, j) == 0) free++;
            }
        }
        assertEquals(1, o);
        // 9 cells less one X and one O leaves 7.
        assertEquals(7, free);
    }

    @Test
    public void intermediateAiTakesItsWinningCell() {
        State state = new State(ui).mode(1);
        // X takes (0,1), O (0,0), X (1,2) and O (1,0), with no AI. Then the AI is switched on at
        // Intermediate. After X plays (2,1), both X and O need one cell, and O completes the top
        // row at (2,0) instead of blocking (1,1).
        tap(0, 1, 0, 0, 1, 2, 1, 0);
        state.mode(0).level(1);
        tap(2, 1);
        assertEquals(R.drawable.o_120, mark(2, 0));
        assertFalse(ui.board.isFree(2, 0));
        // O's three cells are the winning top row.
        assertEquals(3, ui.oCells.size());
        overlay();
    }

    @Test
    public void twoPlayersAlternate() {
        new State(ui).mode(1);
        tap(0, 0, 1, 1, 2, 2);
        assertEquals(R.drawable.x_120, mark(0, 0));
        assertEquals(R.drawable.o_120, mark(1, 1));
        assertEquals(R.drawable.x_120, mark(2, 2));
    }

    @Test
    public void aFullBoardWithoutALineIsADraw() {
        new State(ui).mode(1);
        // These eight moves leave rows X O X, X O O and _ X O, with no line, so only the board is
        // shown. X's ninth move fills the board without a line and brings up the overlay.
        tap(0, 0, 1, 0, 2, 0, 1, 1, 0, 1, 2, 1, 1, 2, 0, 2);
        assertEquals(1, ui.main.getChildCount());
        tap(2, 2);
        overlay();
    }

    /** X's row, O's column, X's diagonal, O's anti-diagonal: the line drawn covers the winning cells' centres and stops just inside the frame. */
    @Test
    public void aLineOfThreeEndsTheGameWithItsLineDrawn() {
        // Each game holds the moves, then the three winning cells as {i, j} pairs.
        int[][][] games = {
            { { 0, 0, 0, 1, 1, 0, 1, 1, 2, 0 }, { 0, 0, 1, 0, 2, 0 } },
            { { 0, 0, 2, 0, 1, 0, 2, 1, 0, 2, 2, 2 }, { 2, 0, 2, 1, 2, 2 } },
            { { 0, 0, 1, 0, 1, 1, 2, 0, 2, 2 }, { 0, 0, 1, 1, 2, 2 } },
            { { 0, 0, 2, 0, 1, 0, 1, 1, 0, 1, 0, 2 }, { 2, 0, 1, 1, 0, 2 } } };
        for (int[][] game : games) {
            start();
            new State(ui).mode(1);
            tap(game[0]);
            EndOverlay overlay = overlay();
            Canvas canvas = new Canvas();
            overlay.draw(canvas);
            ShadowCanvas.LinePaintHistoryEvent line = shadowOf(canvas).getDrawnLine(0);
            float w = overlay.getWidth(), h = overlay.getHeight(), dx = line.stopX - line.startX, dy = line.stopY - line.startY;
            for (float[] end : new float[][] { { line.startX, line.startY }, { line.stopX, line.stopY } }) {
                // Both ends lie inside the overlay, more than 1/60 of its width and height from
                // each edge.
                assertTrue(end[0] > w / 60 && end[0] < w - w / 60 && end[1] > h / 60 && end[1] < h - h / 60);
            }
            // Along its longer axis the line spans more than 90% of the overlay, so it crosses the
            // whole board.
            assertTrue(Math.max(Math.abs(dx) / w, Math.abs(dy) / h) > 0.9f);
            for (int k = 0; k < 6; k += 2) {
                View cell = UI.cells[game[1][k + 1]][game[1][k]].view;
                // The cell's vertical place comes from the row view that holds it.
                float cx = cell.getLeft() + cell.getWidth() / 2f, cy = ((View) cell.getParent()).getTop() + cell.getHeight() / 2f;
                // The cross product divided by the line's length gives the centre's signed
                // distance from the line, and a centre on the line gives 0.
                double across = (dx * (cy - line.startY) - dy * (cx - line.startX)) / Math.hypot(dx, dy);
                assertTrue(Math.abs(across) <= line.paint.getStrokeWidth() / 2);
            }
        }
    }

    /** Ends a game that X wins, taps the overlay and opens the menu that UI asked for. */
    MenuActivity openMenu() {
        new State(ui).mode(1);
        // X takes (0,0), (1,0) and (2,0) between O's moves and wins on the top row.
        tap(0, 0, 0, 1, 1, 0, 1, 1, 2, 0);
        // Tapping the overlay removes it and starts the menu for a result.
        overlay().performClick();
        assertEquals(1, ui.main.getChildCount());
        menuRequest = shadowOf(ui).peekNextStartedActivityForResult();
        assertEquals(UI.REQUEST_CODE_MENU, menuRequest.requestCode);
        assertEquals(MenuActivity.class.getName(), menuRequest.intent.getComponent().getClassName());
        return Robolectric.buildActivity(MenuActivity.class, menuRequest.intent).setup().get();
    }

    /**
     * Written by openMenu and read by answer, which needs it to send the result back under the
     * same intent.
     */
    ShadowActivity.IntentForResult menuRequest;

    /** Closes the menu through the button that shows the given text and hands its result to UI. */
    void close(MenuActivity menu, int text) {
        ArrayList<View> found = new ArrayList<View>();
        // The first view whose text matches the string resource gets clicked.
        menu.getWindow().getDecorView().findViewsWithText(found, menu.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        answer(menu);
    }

    /** Hands the result of the closed menu to UI. */
    void answer(MenuActivity menu) {
        assertTrue(menu.isFinishing());
        // Only the result code reaches UI; no data intent is sent.
        shadowOf(ui).receiveResult(menuRequest.intent, shadowOf(menu).getResultCode(), null);
    }

    static String text(MenuActivity menu, int id) {
        return ((Button) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void menuTapsMoveLevelAndModeToTheNextNameAndKeepThem() {
        MenuActivity menu = openMenu();
        // Level 0 is shown as Easy, and mode 1, set in openMenu, as No AI.
        assertEquals("Easy", text(menu, R.id.level));
        assertEquals("No AI", text(menu, R.id.mode));
        String[] levels = { "Intermediate", "Strong", "Easy" };
        for (int k = 0; k < 3; k++) {
            menu.findViewById(R.id.level).performClick();
            assertEquals(levels[k], text(menu, R.id.level));
            // Each tap is stored at once, and the third wraps around: (2 + 1) % 3 = 0, back to
            // Easy.
            assertEquals((k + 1) % 3, new State(ui).level());
        }
        menu.findViewById(R.id.mode).performClick();
        assertEquals("With AI", text(menu, R.id.mode));
        // With two modes, (1 + 1) % 2 = 0, which is With AI.
        assertEquals(0, new State(ui).mode());
    }

    @Test
    public void strongAiChosenInTheMenuBlocksXsLine() {
        MenuActivity menu = openMenu();
        // Two taps move Easy to Strong, and the mode tap turns the AI on.
        menu.findViewById(R.id.level).performClick();
        menu.findViewById(R.id.level).performClick();
        menu.findViewById(R.id.mode).performClick();
        close(menu, R.string.new_game);
        tap(0, 0);
        // O's first answer is random: X then opens the row or the column that O left free.
        if (mark(1, 0) == 0 && mark(2, 0) == 0) {
            tap(1, 0);
            assertEquals(R.drawable.o_120, mark(2, 0));
        } else {
            tap(0, 1);
            assertEquals(R.drawable.o_120, mark(0, 2));
        }
    }

    @Test
    public void newGameFromTheMenuGivesAFreshBoard() {
        close(openMenu(), R.string.new_game);
        assertFreeBoard();
        assertFalse(ui.isFinishing());
    }

    @Test
    public void quitFromTheMenuFinishesTheGame() {
        close(openMenu(), R.string.quit);
        assertTrue(ui.isFinishing());
    }

    @Test
    public void backFromTheMenuIsIgnored() {
        MenuActivity menu = openMenu();
        // Back closes the menu without calling setResult, and UI neither quits nor clears the
        // finished board.
        menu.onBackPressed();
        answer(menu);
        assertFalse(ui.isFinishing());
        assertEquals(R.drawable.x_120, mark(0, 0));
    }

    @Test
    public void saveByResourceIdStoresUnderItsEntryName() {
        // save takes a view id and returns the State, so calls chain, and mode() and level() read
        // the values back.
        new State(ui).save(R.id.mode, 1).save(R.id.level, 2);
        assertEquals(1, new State(ui).mode());
        assertEquals(2, new State(ui).level());
    }

    static List<Cell> cells(int... ij) {
        List<Cell> list = new ArrayList<Cell>();
        for (int k = 0; k < ij.length; k += 2) list.add(UI.cells[ij[k + 1]][ij[k]]);
        return list;
    }

    /** Each line is found with its pair of cells first and the candidate last, whatever the pair's place among 2 to 4 cells. */
    @Test
    public void checkerFindsEachKindOfLineAndNullWithoutOne() {
        // The middle row is found with its end pair first and the centre last.
        assertEquals(cells(0, 1, 2, 1, 1, 1), new Checker(cells(0, 1, 2, 1), UI.cells[1][1]).aligned());
        assertEquals(cells(1, 0, 1, 2, 1, 1), new Checker(cells(0, 0, 1, 0, 1, 2), UI.cells[1][1]).aligned());
        // The diagonal pair (0,0) and (2,2) is found although it sits third and fourth among four
        // cells.
        assertEquals(cells(0, 0, 2, 2, 1, 1), new Checker(cells(1, 0, 0, 1, 0, 0, 2, 2), UI.cells[1][1]).aligned());
        assertEquals(cells(2, 0, 0, 2, 1, 1), new Checker(cells(2, 0, 0, 0, 0, 2, 2, 1), UI.cells[1][1]).aligned());
        // None of these four cells pairs with the centre in a line, so the result is null.
        assertNull(new Checker(cells(0, 0, 2, 1, 1, 2, 2, 0), UI.cells[1][1]).aligned());
        // A single cell has no partner, so there is no line.
        assertNull(new Checker(cells(0, 0), UI.cells[1][1]).aligned());
    }
}
