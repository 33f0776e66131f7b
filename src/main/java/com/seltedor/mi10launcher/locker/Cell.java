package com.seltedor.mi10launcher.locker;

/**
 * One dot of the 3x3 pattern grid. There is one instance a dot, so patterns compare with
 * List.equals.
 */
public final class Cell {
    /**
     * All nine dots are built once here, and of() only hands these out. With no equals override,
     * comparison is by identity.
     */
    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new Cell(row, column);
            }
        }
    }

    final int row;
    final int column;

    private Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /** The dot at this row and column, each 0 to 2. */
    public static Cell of(int row, int column) {
        // A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return CELLS[row][column];
    }

    @Override
    public String toString() {
        return "(row=" + row + ",clmn=" + column + ")";
    }
}
