package com.sensiblemobiles.mario;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a level file: a line a row of comma separated tile types, an empty field for 0. A short
 * row, or a missing one, leaves the rest of the level empty.
 */
public final class LevelLoader {

    public int[][] load(String resource, int columns, int rows) {
        int[][] level = new int[rows][columns];
        InputStream in = getClass().getResourceAsStream(resource);
        if (in == null) {
            return level;
        }
        try {
            int row = 0;
            int col = 0;
            int value = 0;
            boolean digits = false;
            int c;
            while ((c = in.read()) != -1 && row < rows) {
                if (c >= '0' && c <= '9') {
                    value = value * 10 + (c - '0');
                    digits = true;
                } else if (c == ',' || c == '\n') {
                    if (digits && col < columns) {
                        level[row][col] = value;
                    }
                    if (digits || c == ',') {
                        col++;
                    }
                    value = 0;
                    digits = false;
                    if (c == '\n') {
                        row++;
                        col = 0;
                    }
                }
            }
            if (digits && row < rows && col < columns) {
                level[row][col] = value;
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return level;
    }
}
