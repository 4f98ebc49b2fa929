package org.ixnotro.tictactoe;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This class manages the artificial intelligence opponent.
 * It selects a cell to play among the list of free cells.
 * Depending on the level:
 * Level 0 : random choice
 * Level 1 : wins when possible, else random choice
 * Level + : wins when possible, else blocks X when he would win by playing a cell
 */
public class AI {
    private Random random = new Random() ;

    private final State state ;
    private final UI ui ;
    public AI(UI ui) {
        this.ui = ui ;
        this.state = new State(ui) ;
    }

    /**
     * Returns null only when no cell is free. The random pick is drawn before the level checks, so
     * every level makes the same draw from the same list.
     */
    public Cell play() {
        List<Cell> list = new ArrayList<Cell> () ;
        for(int j = 0 ; j < 3 ; j++) {
            for(int i = 0 ; i < 3 ; i++) {
                if(ui.board.isFree(i, j)) {
                    // UI.cells is indexed [row j][column i], the reverse of isFree(i, j).
                    list.add(UI.cells[j][i]) ;
                }
            }
        }
        if(list.isEmpty()) {
            return null ;
        }

        // select randomly one of the free cells, used when no better choice is found
        Cell cell = list.get(random.nextInt(list.size())) ;

        if( state.level()==0) {
            return cell ;
        }

        Cell a = winning(list) ;
        if(a!=null) {
            // found a cell to win
            Log.i("game", "O can win with : "  + a) ;
            return a ;
        }

        // X needs at least two cells before one more can complete a line, so blocking is skipped
        // earlier.
        if( state.level()==1 || ui.xCells.size() < 2) {
            return cell ;
        }

        // loop on free cells: can X win?
        for(Cell p : list) {
            // Passes p as a candidate X move; a non-null result means X would complete a line
            // there, so O takes p.
            List<Cell> better = new Checker(ui.xCells, p).aligned() ;
            if(better != null) {
                Log.i("game", "X could win with : "  + p + ". So O plays there") ;
                return p ;
            }
        }

        return cell ;
    }

    /**
     * Returns a free cell that would complete an alignment for O.
     * @param list list of free cells
     * @return the cell that would allow O to win or null if no such cell exists.
     */
    private Cell winning(List<Cell> list) {

        // O needs two cells already placed to complete a line with a third.
        if(ui.oCells.size() < 2) {
            return null ;
        }
        for(Cell p : list) {
            List<Cell> better = new Checker(ui.oCells, p).aligned() ;
            if(better != null) {
                // Index 2 is always the candidate cell p, since Checker.cells appends it last.
                return better.get(2);
            }
        }
        return null ;
    }
}
