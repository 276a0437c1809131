/*
 * Stores eight levels as parallel tables indexed by level number 0 to 7 (board size, tile ids,
 * fences, rabbits and special agents) and applies one of them to a board and a GameLogic.
 * loadLevel copies the tiles, sets the board size, turns agent slots on or off, and sets the
 * counts that the update loop and fence logic read; rabbits take the slots from 3 upward.
 * applyStage runs later, from respawnCells after agents are placed at random, and moves some
 * agents to fixed cells for certain stageIndex values.
 */
package sample;

public class LevelData { //Holds stages data.


    // Level Settings
    
    int[][] sizes = { {8, 8} , {10, 10} , {10, 10} , {10, 10} , {10, 10} , {10, 10} , {15, 15} , {15, 15}};
    /**
     * Copied into game.fencesLeft when the level loads.
     */
    int[] fenceCounts = {2, 3, 5, 2, 0, 0, 3, 3};
    /**
     * Number of rabbits, enabled from slot 3 upward. With ten slots this must not exceed 7.
     */
    int[] rabbitCounts = { 5, 5, 5, 5, 5, 5, 7, 7};
    /**
     * Chooses which special slots are enabled: girl for 2, 3, 4 and 6; boy for 1, 3, 5 and 6;
     * wolf for 4, 5 and 6. So 1 is the boy only and 6 is all three.
     */
    int[] specialFlags = {2, 2, 2, 4, 1, 5, 3, 6};
    /**
     * Number of special slots enabled. Added to rabbitCounts to give the number of slots stepped
     * each update.
     */
    int[] specialCounts = {1, 1, 1, 2, 1, 2, 2, 3};
    int count;
    String[] levelNames = { "level 1", "level 2", "level 3", "level 4", "level 5", "level 6", "level 7", "level 8"};
    String themeName = "Sample-Studio";
    String label = "\u5c06\u5154\u5b50\u5835\u5728\u5c01\u95ed\u533a\u57df\u4e2d"; // translation: put bunnies in a closed area.

    /**
     * Tile ids for level 0, one per cell in row-major order: 64 values for the 8 x 8 board in
     * sizes[0], so each line of eight is one board row.
     */
    int[] tileIdsA =   { 
        44, 44, 44, 0,  0,  0,  0,  2 ,
        0,  0,  0,  0,  1,  0,  0,  0,     
        0,  20, 21, 42, 43, 42, 43, 0,     
        0,  20, 21, 10, 48, 49, 11, 0,
        34, 13, 14, 34, 10, 11, 12, 0,     
        25, 26, 25, 26, 0,  0,  0,  0,     
        35, 36, 35, 36, 0,  1,  7,  8,     
        0,  0,  1,  0,  1,  4,  17, 18       
    }; 
    
    /**
     * Level 1 tiles: 100 values for a 10 x 10 board, row-major. Board row r starts at entry 10 r,
     * so the table's line breaks are not board rows here.
     */
    int[] tileIdsB =   { 
        24, 0,  0,  2,  0,  0,  0,  0,
        17, 18, 24, 25, 26, 25, 26, 25,     
        26, 0,  17, 18, 24, 35, 36, 35,     
        36, 35, 36, 5,
        17, 18, 24, 25, 26, 25, 26, 12,
        0,  0,  27, 28, 24, 35, 36, 35,
        36, 20, 20, 21, 0,  2,  14, 13,     
        13, 34, 13, 14, 14, 34, 34, 34,     
        0,  2,  0,  2,  0,  24, 0,  0,     
        2,  0,  42, 43, 42, 43, 0,  24,     
        42, 43, 42, 43, 49, 48, 49, 48,     
        43, 24, 10, 48, 49, 48, 48, 49,     
        48, 49, 11, 24, 42, 49, 48, 49       
    }; 
    
    /**
     * Level 2 tiles, 100 values. The cell at row 2, column 3 is entry 2 * 10 + 3 = 23.
     */
    int[] tileIdsC =   { 
        10, 11, 10, 11, 10, 11, 10, 11,     
        10, 11, 20, 21, 16, 0,  0,  0,     
        0,  0,  0,  0,  20, 21, 24, 0,     
        0,  0,  0,  0,  12, 0,  20, 21,     
        24, 7,  8,  8,  9,  0,  0,  0,     
        14, 13, 14, 17, 18, 18, 19, 0,     
        12, 0,  0,  0,  0,  17, 18, 18,      
        19, 0,  5,  6,  0,  0,  0,  17,     
        18, 18, 19, 0,  0,  0,  0,  0,     
        0,  27, 28, 28, 29, 0,  0,  0,      
        0,  0,  0,  0,  0,  0,  0,  0,     
        0,  44, 45, 46, 46, 46, 46, 47,       
        0,  0,  44, 44      
    }; 
    
    /**
     * Level 3 tiles, 100 values for the 10 x 10 board, in the same row-major order.
     */
    int[] tileIdsD =   { 
        20, 21, 0,  0,  0,  0,  0,  0,      
        0,  0,  20, 21, 0,  0,  42, 43,     
        42, 43, 0,  0,  20, 21, 0,  0,      
        10, 11, 10, 11, 0,  0,  20, 16,     
        0,  3,  0,  42, 43, 42, 43, 0,      
        0,  0,  0,  24, 0,  10, 11, 10,     
        11, 0,  13, 34, 13, 14, 13, 13,     
        34, 13, 34, 13, 42, 43, 0,  0,      
        0,  25, 26, 25, 26, 0,  49, 48,     
        43, 0,  0,  35, 36, 35, 36, 0,      
        48, 49, 48, 43, 0,  42, 43, 12,     
        42, 43, 10, 11, 10, 11, 12, 10,     
        11, 12, 10, 11      
    }; 
    
    /**
     * Level 4 tiles, 100 values. This level has no fences and only the boy as a special agent.
     */
    int[] tileIdsE =   { 
        22, 23, 10, 11, 10, 11, 10, 11,     
        10, 11, 32, 33, 12, 12, 0,  0,      
        20, 20, 21, 2,  0,  0,  0,  0,      
        0,  0,  0,  24, 0,  2,  45, 46,      
        46, 46, 46, 46, 47, 24, 45, 46,     
        39, 39, 39, 39, 39, 39, 39, 14,     
        39, 39, 39, 39, 0,  39, 0,  39,      
        39, 39, 39, 39, 39, 39, 0,  39,     
        0,  39, 44, 44, 44, 0,  0,  0,     
        0,  0,  0,  0,  0,  0,  0,  0,      
        0,  39, 39, 0,  39, 0,  39, 39,     
        39, 0,  39, 39, 44, 44, 39, 39,     
        39, 39, 0,  0      
    }; 
    
    /**
     * Level 5 tiles, 100 values. This level also has no fences, and it enables both the boy and
     * the wolf.
     */
    int[] tileIdsF =   { 
        0,  0,  0,  0,  0,  0,  0,  0,      
        0,  0,  0,  0,  20, 21, 14, 13,     
        34, 34, 15, 0,  43, 42, 43, 39,     
        24, 45, 46, 46, 46, 47, 48, 49,     
        48, 43, 39, 39, 42, 43, 42, 43,     
        49, 11, 10, 11, 0,  0,  10, 48,     
        49, 11, 11, 42, 43, 0,  0,  0,      
        42, 49, 48, 49, 42, 49, 48, 43,     
        39, 39, 10, 11, 10, 11, 10, 11,     
        10, 11, 39, 44, 42, 43, 7,  9,      
        0,  0,  0,  0,  0,  0,  10, 11,     
        27, 29, 25, 26, 25, 26, 0,  0,       
        0,  0,  0,  0      
    }; 
    
    /**
     * Level 6 tiles: 225 values for a 15 x 15 board. Board row r starts at entry 15 r, so the last
     * entry, 224, is the bottom-right cell.
     */
    int[] tileIdsG =   { 
        0,  0,  0,  0,  0,  0,  0,  0,      
        0,  1,  0,  0,  0,  0,  0,  0,      
        0,  44, 44, 42, 43, 42, 43, 0,      
        1,  0,  22, 23, 1,  0,  45, 46,     
        46, 47, 10, 11, 10, 11, 46, 46,     
        0,  32, 33, 0,  1,  0,  0,  7,      
        8,  8,  8,  8,  9,  0,  0,  0,      
        0,  0,  0,  0,  0,  0,  17, 18,     
        18, 18, 18, 19, 0,  24, 3,  20,      
        21, 16, 0,  0,  0,  27, 28, 28,     
        28, 28, 29, 13, 14, 34, 13, 13,     
        34, 0,  0,  0,  0,  0,  0,  0,      
        1,  1,  0,  0,  16, 20, 21, 20,     
        0,  1,  1,  25, 26, 25, 26, 25,     
        26, 0,  0,  15, 16, 21, 20, 0,     
        0,  0,  35, 36, 35, 36, 35, 36,     
        1,  0,  30, 31, 13, 14, 0,  0,      
        1,  25, 26, 12, 0,  12, 0,  0,      
        0,  0,  0,  0,  0,  0,  0,  0,      
        35, 36, 0,  2,  2,  12, 0,  1,     
        0,  42, 43, 42, 43, 0,  0,  0,      
        0,  2,  2,  2,  0,  0,  0,  1,      
        10, 48, 49, 11, 42, 43, 42, 43,     
        42, 43, 0,  5,  5,  6,  0,  4,      
        10, 11, 42, 49, 48, 49, 48, 49,     
        48, 43, 0,  0,  2,  0,  46, 46,      
        46, 10, 48, 49, 48, 49, 48, 49,     
        48, 43, 0,  0,  2,  2,  0,  0,      
        0      
    }; 
    
    /**
     * Level 7 tiles, 225 values for the 15 x 15 board. This level enables all three special agents
     * and seven rabbits.
     */
    int[] tileIdsH =   { 
        0,  16, 20, 20, 20, 15, 16, 0,       
        35, 36, 35, 36, 35, 36, 35, 0,       
        20, 20, 16, 20, 30, 31, 0,  0,       
        0,  0,  25, 26, 25, 26, 0,  0,       
        0,  0,  24, 0,  0,  0,  5,  6,       
        0,  35, 36, 35, 36, 46, 46, 46,      
        34, 14, 46, 46, 46, 46, 46, 46,      
        46, 46, 46, 47, 42, 43, 42, 43,      
        0,  0,  0,  12, 12, 0,  42, 43,      
        42, 43, 42, 49, 48, 49, 11, 0,      
        2,  0,  0,  2,  0,  10, 48, 49,      
        48, 49, 11, 10, 11, 0,  0,  0,       
        0,  0,  0,  12, 12, 10, 11, 10,      
        11, 46, 46, 46, 46, 46, 46, 46,      
        0,  0,  0,  46, 46, 46, 46, 46,      
        44, 44, 22, 23, 22, 23, 34, 14,      
        3,  14, 13, 0,  0,  2,  12, 42,      
        43, 32, 33, 32, 33, 6,  24, 0,      
        0,  0,  0,  0,  0,  0,  49, 11,      
        34, 14, 13, 14, 34, 14, 0,  2,       
        0,  7,  8,  8,  8,  48, 43, 46,      
        46, 46, 46, 46, 47, 0,  0,  2,       
        17, 18, 18, 18, 10, 11, 42, 43,      
        42, 43, 20, 20, 0,  0,  0,  17,       
        18, 18, 18, 43, 42, 49, 11, 10,      
        11, 14, 14, 2,  0,  0,  27, 28,      
        28, 28, 11, 10, 11, 0,  0,  0,       
        0,  0,  0,  0,  0,  2,  0,  0,       
        0
    }; 
 
    /**
     * level must be 0 to 7, since every per-level table has eight entries. The steps run in order
     * (tiles, size, special slots, counts, rabbit slots), and later steps only touch slots 3 and
     * up, so the special choices made first survive.
     */
    public void loadLevel(TileMap board, int level,  GameLogic game){
        switch(level){
            case 0: copyTiles(board.tiles, tileIdsA, this.sizes[level][0], this.sizes[level][1]); break;
            case 1: copyTiles(board.tiles, tileIdsB, this.sizes[level][0], this.sizes[level][1]); break;
            case 2: copyTiles(board.tiles, tileIdsC, this.sizes[level][0], this.sizes[level][1]); break;
            case 3: copyTiles(board.tiles, tileIdsD, this.sizes[level][0], this.sizes[level][1]); break;
            case 4: copyTiles(board.tiles, tileIdsE, this.sizes[level][0], this.sizes[level][1]); break;
            case 5: copyTiles(board.tiles, tileIdsF, this.sizes[level][0], this.sizes[level][1]); break;
            case 6: copyTiles(board.tiles, tileIdsG, this.sizes[level][0], this.sizes[level][1]); break;
            case 7: copyTiles(board.tiles, tileIdsH, this.sizes[level][0], this.sizes[level][1]); break;
        }
                    
        // Width and height come from the same sizes row that copyTiles used, so the board's
        // dimensions match the tiles just copied.
        board.width  = this.sizes[level][0];
        board.height = this.sizes[level][1];

        // All three special slots are disabled first, so every level starts from the same state
        // before specialFlags turns some back on.
        game.mover.catcherSlot = -1;
        // girlSlot, boySlot and wolfSlot index the shared slot array that the movement and update
        // code also read.
        game.slots.slots[game.girlSlot].agent.active = -1;
        game.slots.slots[game.boySlot].agent.active = -1;
        game.slots.slots[game.wolfSlot].agent.active = -1;
        
        // Example: level 3 has flag 4, which matches here and in the wolf test below, enabling
        // girl and wolf; that is why specialCounts[3] is 2.
        if((specialFlags[level] == 2) || (specialFlags[level] == 3) || (specialFlags[level] == 4) || (specialFlags[level] == 6)){
            game.slots.slots[game.girlSlot].agent.active = 1;
        }
        
        if( (specialFlags[level] == 1) || (specialFlags[level] == 3) || 
            (specialFlags[level] == 5) || (specialFlags[level] == 6)
        ){
            game.slots.slots[game.boySlot].agent.active = 1;
        }
        
        if( (specialFlags[level] == 4) || (specialFlags[level] == 5) || (specialFlags[level] == 6)){
            game.slots.slots[game.wolfSlot].agent.active = 1;
            // The wolf is the catcher only on levels where it is enabled.
            game.mover.catcherSlot = game.wolfSlot;
        }

        // Example for level 6: 7 rabbits plus 2 specials gives 9, so updateAll steps slots 0 to 8.
        game.slots.activeCount = rabbitCounts[level] + specialCounts[level];
        game.fencesLeft  = fenceCounts[level];

        //reset all agents and disable every slot past the first three
        for(int i = 0; i < game.slots.slotCount; i++){

            // This loop never disables slots 0 to 2, so the specialFlags choices above still apply
            // after it.
            game.slots.slots[i].agent.reset();

            if(i > 2){
                game.slots.slots[i].agent.active = -1;
            }
        }

        // Turns on exactly rabbitCounts[level] slots starting at 3. For level 6 that is slots 3 to
        // 9, the last of the ten.
        for(int i = 3; i < (rabbitCounts[level] + 3); i++){
            game.slots.slots[i].agent.active = 1;
        }


    } //end loadLevel

    /**
     * Copies the first widthCells times heightCells entries of src into dest in the same order: 64
     * for 8 x 8 and 225 for 15 x 15. Both arrays must be at least that long, and entries of dest
     * past that count keep what an earlier level left there.
     */
    public void copyTiles(int[] dest, int[] src, int widthCells, int heightCells){

        int cellCount = 0;
        for(int r = 0; r < heightCells; r++){
            for(int c = 0; c < widthCells; c++){
                dest[cellCount] = src[cellCount];
                cellCount ++;
            }
        }
    }

    /**
     * Places agents at fixed cells for certain stageIndex values. Each cell index used here must be
     * below the grid's cell count.
     */
    public void applyStage(GameLogic game){

        if(game.stageIndex == 3){
            // Only the cell index is set here; the shared block at the end turns it into a
            // position and target. On a 10-wide board, cell 84 is row 8, column 4.
            game.slots.slots[game.wolfSlot].agent.cellIndex = 84;
        }

        if(game.stageIndex == 4){

            // Position and target are set to the same point, so the boy starts at rest on cell 20,
            // which is row 2, column 0 on a 10-wide board.
            game.slots.slots[game.boySlot].agent.cellIndex = 20;
            game.slots.slots[game.boySlot].setPosition(
                game.grid.positions[20].first, 
                game.grid.positions[20].second
            );
            game.slots.slots[game.boySlot].setTarget(
                game.grid.positions[20].first, 
                game.grid.positions[20].second
            );

            // Always moves rabbitCounts[5] (5) slots, 3 to 7, whatever level is loaded. Cell 99 is
            // the last cell of a 10 x 10 board.
            for(int i = 0; i < this.rabbitCounts[5]; i++){

                game.slots.slots[3 + i].agent.cellIndex = 99;
                game.slots.slots[3 + i].setPosition(
                    game.grid.positions[99].first, 
                    game.grid.positions[99].second
                );

                game.slots.slots[3 + i].setTarget(
                    game.grid.positions[99].first, 
                    game.grid.positions[99].second
                );
            }

            
        }

        if(game.stageIndex == 5){
            // On a 10-wide board, cell 44 is row 4, column 4. Its position is set by the shared
            // block below.
            game.slots.slots[game.wolfSlot].agent.cellIndex = 44;

            // Same placement as stage 4: slots 3 to 7 all go on cell 99 and start at rest there.
            for(int i = 0; i < this.rabbitCounts[5]; i++){

                game.slots.slots[3 + i].agent.cellIndex = 99;
                game.slots.slots[3 + i].setPosition(
                    game.grid.positions[99].first, 
                    game.grid.positions[99].second
                );

                game.slots.slots[3 + i].setTarget(
                    game.grid.positions[99].first, 
                    game.grid.positions[99].second
                );
            }

        }

        if(game.stageIndex == 7){
            // Cell 0 is the top-left corner on a board of any size.
            game.slots.slots[game.wolfSlot].agent.cellIndex = 0;
        }

        // Runs after the branches above, so it reads the wolf's cell they just assigned.
        if((game.stageIndex == 3) || (game.stageIndex == 5) || (game.stageIndex == 7)){

            // positions is indexed by cell number, so this index must be below the grid's cell
            // count.
            int index = game.slots.slots[game.wolfSlot].agent.cellIndex;
            game.slots.slots[game.wolfSlot].setPosition(
                game.grid.positions[index].first, 
                game.grid.positions[index].second
            );
            game.slots.slots[game.wolfSlot].setTarget(
                game.grid.positions[index].first, 
                game.grid.positions[index].second
            );
        }
    } //applyStage()

}
