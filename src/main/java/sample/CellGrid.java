/*
 * Lays out equal-sized cells row by row and stores each cell's top-left pixel offset in cells,
 * filling at most rows rows of columns cells. image is only cleared and tested here, and every
 * method reports success as 0 and failure as -1.
 */
package sample;

import javax.microedition.lcdui.Image;

class CellGrid {

    int cellCount;
    int cellWidth;
    int cellHeight;
    int columns;
    Image image;
    Pair[] cells;
    int rows = 10;

    /**
     * Refuses to run while an image is held. Example: columns 4, cell size 16 x 16 and cellCount 6
     * put cells 0 to 3 at y 0, then cells 4 and 5 at (0,16) and (16,16), and return 0.
     */
    int initGrid(String name, int columns, int cellCount, int cellWidth, int cellHeight) {
        int x = 0;
        int y = 0;
        int cellIndex = 0;

        if (image != null) {
            return -1;
        }

        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.cellCount = cellCount;
        this.columns = columns;
        cells = new Pair[this.cellCount]; 

        for (int i = 0; i < this.cellCount; i++) {
            cells[i] = new Pair();
        }

        for (int r = 0; r < rows; r++) {

            for (int c = 0; c < this.columns; c++) {

                cells[cellIndex].first = x;
                cells[cellIndex].second = y;

                x += this.cellWidth;
                cellIndex++;

                if (cellIndex >= this.cellCount) {
                    return 0;
                }
            }

            x = 0;
            y += this.cellHeight;
        }

        // Reached only when rows times columns is below cellCount. For example, 10 rows of 4
        // columns with 41 cells leaves cell 40 as new Pair() made it.
        return -1;
    }

    int releaseImage() {
        if (image == null) {
            return -1;
        }

        image = null;
        return 0;
    }

    int isImageLoaded() {
        if (image == null) {
            return -1;
        } else {
            return 0;
        }
    }
}
