/*
 * Tests whether a candidate cell completes a line with two cells from a player's list. aligned()
 * tries index pairs in a fixed order, (0,1), (0,2), then onward, and returns the first aligned
 * pair plus the candidate, or null; lists with fewer than two or more than four cells always give
 * null.
 */
package org.ixnotro.tictactoe;

import java.util.ArrayList;
import java.util.List;

public class Checker {
    private final List<Cell> cells ;
    private final Cell cell ;

    public Checker(List<Cell> cells, Cell cell) {
        this.cells = cells ;
        this.cell = cell ;
    }

    private boolean aligned(int i, int j) {
        return aligned(cells.get(i), cells.get(j), cell) ;
    }

    /**
     * Three cells are in line if they share a column i, share a row j, all lie on the main
     * diagonal where i equals j, or all lie on the other diagonal where i plus j is 2.
     */
    private static boolean aligned(Cell a, Cell b, Cell c) {
        return (a.i==b.i && a.i==c.i) ||
               (a.j==b.j && a.j==c.j) ||
               (a.i==a.j && b.i==b.j && c.i==c.j) ||
               (a.i+a.j==2 && b.i+b.j==2 && c.i+c.j==2) ;
    }

    /**
     * On compare la liste courante avec p
     * et chaque fois qu'une combinaison de 2 x + ce point p est alignée
     * on retourne cette liste
     *
     * @return the list of aligned cells, including the one at parameter
     */
    public List<Cell> aligned() {
        List<Cell> result = null ;
        int n = cells.size() ;
        if(n < 2) return result ;
        if(n==2) {
            if(aligned(0,1)) {
                result = cells(0,1) ;
            }
        }
        else if(n==3) {
            if(aligned(0,1)) {
                result = cells(0,1) ;
            }
            else if(aligned(0,2)) {
                result = cells(0,2) ;
            }
            else if(aligned(1,2)) {
                result = cells(1,2) ;
            }
        }
        else if(n==4) {
            if(aligned(0,1)) {
                result = cells(0,1) ;
            }
            else if(aligned(0,2)) {
                result = cells(0,2) ;
            }
            else if(aligned(0,3)) {
                result = cells(0,3) ;
            }
            else if(aligned(1,2)) {
                result = cells(1,2) ;
            }
            else if(aligned(1,3)) {
                result = cells(1,3) ;
            }
            else if(aligned(2,3)) {
                result = cells(2,3) ;
            }
        }
        return result ;
    }

    /**
     * The two listed cells come first and the candidate last, so index 2 of any result is the
     * candidate.
     */
    private List<Cell> cells(int i, int j) {
        List<Cell> result = new ArrayList<Cell> ();
        result.add(cells.get(i)) ;
        result.add(cells.get(j)) ;
        result.add(cell) ;
        return result ;
    }

}
