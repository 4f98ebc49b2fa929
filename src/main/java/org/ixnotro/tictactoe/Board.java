/*
 * Records which of the nine cells are taken as a 3x3 flag grid indexed [row j][column i]; add
 * marks a cell, isFree tests one and reset clears all.
 */
package org.ixnotro.tictactoe;

import android.util.Log;

public class Board {
    public boolean[][] board = null ;

    public Board() {
        board = new boolean[3][3]; // false by default

    }
    public void reset() {
        for(int i=0 ; i<3 ; i++) {
            for(int j=0 ; j<3 ; j++) {
               board[j][i] = false ;
            }
        }
    }

    public void add(Cell p) {
        // A null cell is logged and ignored.
        if(null==p) {
            Log.e("game", "Cell is null!") ;
            return ;
        }
        board[p.j][p.i] = true ;
    }

    public boolean isFree(int i, int j) {
        return ! board[j][i] ;
    }


}
