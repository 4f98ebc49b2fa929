/*
 * Binds one board position (column i, row j) to its image button, found through UI.ids[j][i], and
 * sends clicks to the UI. A click disables the button, shows O or X according to ui.opponentTurn,
 * then calls ui.oPlay or ui.play; reset re-enables and blanks it, and oPlay draws an O without a
 * click.
 */
package org.ixnotro.tictactoe;

import android.view.View;
import android.widget.ImageButton;

public class Cell {
    public final int i, j ;
    public final ImageButton view ;
    private final UI ui ;
    private final State state;

    public Cell(int i, int j, UI ui) {
        super() ;
        this.i = i ;
        this.j = j ;
        this.ui = ui ;
        view = (ImageButton) ui.findViewById(UI.ids[j][i]) ;
        view.setOnClickListener(new CellClickListener()) ;
        state = new State(ui) ;
    }

    public void reset() {
        view.setEnabled(true) ;
        view.setImageDrawable(null) ;
    }

    public void oPlay() {
        view.setImageResource(R.drawable.o_120) ;
        view.setEnabled(false) ;
    }

    private class CellClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // In mode 0, clicks during the opponent's turn are dropped, so the button stays
            // enabled and nothing is drawn.
            if(state.mode() == 0 && ui.opponentTurn) {
                return ;
            }
            view.setEnabled(false) ;
            view.setImageResource(ui.opponentTurn ? R.drawable.o_120 : R.drawable.x_120) ;
            if(ui.opponentTurn) {
                ui.oPlay(Cell.this) ;
            }
            else {
                ui.play(Cell.this) ;
            }
        }
    }

}
