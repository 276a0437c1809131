/*
 * Moves agents one cell at a time over a grid numbered row by row, so up and down change the index
 * by the grid width and right and left by one. setState stores the shared GameLogic and scatters
 * the active agents onto random free cells. After that, updateCell runs per slot: once an agent's
 * step reaches stepsPerMove, it asks resolveMove for a move, commits it and restarts the step, or
 * records a blocked direction to try next. Agent fields (cellIndex, command, direction, step,
 * history, blockedRounds) carry the state between calls.
 */
package sample;

import com.nokia.mid.ui.DeviceControl;

public class MoveController {  //Manages actors movement.

    /*
   Directions Convention:

   0: Up   | -gw
   1: Rt   | +1
   2: Dn   | +gw
   3: Left | -1

    */
    GameLogic state;
    /**
     * Slot allowed to capture other agents; -1 means no slot can. loadLevel sets it to the wolf's
     * slot only on levels where the wolf is enabled.
     */
    int catcherSlot = -1;

    /**
     * Returns -1 and changes nothing on null. Otherwise it places agents at once, so the slots,
     * grid, canvas and stage data in state must already be set up.
     */
    int setState(GameLogic state){
        int result = 0;
        
        if(state == null){
            return -1;
        }
        
        this.state = state;
        respawnCells(state);

        return result;
    }
        
    /**
     * Acts only when the agent has finished its current step. A facing of -1 means idle, and the
     * agent then retries direction.
     */
    int updateCell(int index){


        int facing;
        int nextDirection;
        int direction = 0;
        int checkVisit = 0;
        
        // command holds the last direction moved (0 to 3), or -1 while the agent waits after a
        // blocked try.
        facing = state.slots.slots[index].agent.command;

        if(state.slots.slots[index].agent.step == 
                                state.slots.slots[index].agent.stepsPerMove){

            // When idle, retry the direction stored by the last blocked try; otherwise keep
            // heading the way the agent last moved.
            if(facing == -1){
                direction = state.slots.slots[index].agent.direction;
            }

            if(facing == 0){
                direction = 0;
            }

            if(facing == 1){
                direction = 1;
            }

            if(facing == 2){
                direction = 2;
            }

            if(facing == 3){
                direction = 3;
            }
            
            nextDirection = resolveMove(index, direction);
            
            if(nextDirection > 99){
                
                // resolveMove has already written the new cellIndex, so the target set below is
                // the cell being entered.
                int cellIndex = state.slots.slots[index].agent.cellIndex;
                
                //implies move
                state.slots.slots[index].setTarget(
                    state.grid.cellX(cellIndex), state.grid.cellY(cellIndex)
                );
                
                state.slots.slots[index].agent.step = 0;
                // Strips the moved marker, for example 102 becomes 2 (down). The result is stored
                // as command so the next step continues that way.
                nextDirection -= 100;
                
                if(nextDirection == 0){
                    facing = 0;
                }
                
                if(nextDirection == 1){
                    facing = 1;
                }

                if(nextDirection == 2){
                    facing = 2;
                }

                if(nextDirection == 3){
                    facing = 3;
                }

                state.slots.slots[index].agent.command = facing;
                
                //reset visited
                for(int i = 0; i < 4; i++){
                    state.slots.slots[index].agent.history[i] = 0;
                }

                // A successful move starts the blockage record from nothing, both the tried
                // directions and the full-round count.
                state.slots.slots[index].agent.blockedRounds = 0;
                
            }else{
                
                // Only the first blocked try after a move idles the agent and restarts its step
                // counter. Later blocked tries keep it at stepsPerMove, so the next call tries
                // again at once.
                if(state.slots.slots[index].agent.command != -1){
                    state.slots.slots[index].agent.command = -1;
                    state.slots.slots[index].agent.step = 0;
                }
                
                // The next call retries in this direction, because command is now -1.
                state.slots.slots[index].agent.direction = nextDirection; 
                // nextDirection is always 0 to 3 here, so it fits history.
                state.slots.slots[index].agent.history[nextDirection] = 1;

                //is all visited?
                for(int i = 0; i < 4; i++){
                    // checkVisit ends as 1 if any of the four directions has not yet been blocked.
                    if(state.slots.slots[index].agent.history[i] != 1){
                        checkVisit = 1;
                    }
                }

                if(checkVisit == 0){
                    
                    // All four directions have been blocked since the last move, so one full
                    // blocked round is counted and the record starts over.
                    state.slots.slots[index].agent.blockedRounds ++;
                    //reset visited
                    for(int i = 0; i < 4; i++){
                        state.slots.slots[index].agent.history[i] = 0;
                    }
                }
                
            }
         

                                           
        } //step == stepsPerMove

        return 0;
    }

// Returns 100 + direction when the agent moved, otherwise the next direction to try.
int resolveMove(int index, int direction){

      int cellIndex = 0;

      cellIndex = state.slots.slots[index].agent.cellIndex;

      int facing = 0;
      
      switch(direction){
          // Up and down need no column check: a step off the top or bottom gives an index outside
          // 0 to cellCount - 1, which the range test below rejects.
          case 0: cellIndex -= state.grid.width; facing = 0; break;
          // wrapValue gives 0 when cellIndex + 1 is a multiple of the width, meaning the agent is
          // in the rightmost column. With width 10, cell 19 goes 20, 10, 0 and is blocked; cell 18
          // goes 19, 9, -1 and may move.
          case 1: int rightWrap = wrapValue(cellIndex + 1, state.grid.width);
                  if(rightWrap == 0){

                      int next = direction + 1;

                      // While stagesWrapped is 1, a random pick replaces the clockwise turn.
                      if(state.stagesWrapped == 1){
                          next = state.canvas.randomRange(0,3);
                      }

                      if(next == 4) next = 0;

                      return next;
                  }

                  cellIndex ++; facing = 1;

                  break;
          case 2: cellIndex += state.grid.width; facing = 2; break;
          // Left edge: cellIndex itself is a multiple of the width, including cell 0, which
          // wrapValue returns unchanged. With width 10, cell 30 goes 20, 10, 0 and is blocked.
          case 3: int leftWrap = wrapValue(cellIndex, state.grid.width);
                  if(leftWrap == 0){

                      int next = direction + 1;

                      if(state.stagesWrapped == 1){
                          next = state.canvas.randomRange(0,3);
                      }

                      if(next == 4) next = 0;

                      return next;
                  }

                  cellIndex --; facing = 3;

                  break;
      } //switch(direction)


      int cellEval = -1;

      int matchIndex = -1;

      if((cellIndex < state.grid.cellCount) && (cellIndex >= 0)){

          cellEval = state.grid.checkCell(cellIndex, 1);
          matchIndex = findAgentAt(cellIndex);

          // The catcher may step onto an enabled agent's cell. That agent is disabled, the
          // catcher takes the cell, and phase becomes 1. Every other agent is blocked by
          // occupied cells.
          if((index == catcherSlot) && (matchIndex != -1) && (cellEval == 1)){

              // findAgentAt skips inactive slots, so the captured agent no longer occupies or
              // blocks this cell.
              state.slots.slots[matchIndex].agent.active = -1;
              state.slots.slots[index].agent.cellIndex = cellIndex;

              state.canvas.viewport.scrollTo(state.slots.slots[matchIndex].agent.currentX, state.slots.slots[matchIndex].agent.currentY, 1);

              try{
                // A rejected or unsupported vibration request is ignored so that the capture
                // still completes.
                DeviceControl.startVibra(10, 200L);
              }catch(java.lang.IllegalArgumentException e){
              }catch(java.lang.IllegalStateException e){
              }

              state.phase = 1;

              // The capture counts as a move. For example, a catcher moving up returns 100.
              return facing + 100;

          }else if((cellEval == 1)&&(matchIndex == -1)){

              // The cell is claimed now, before the step animation, so agents checked later in the
              // same update see it as occupied.
              state.slots.slots[index].agent.cellIndex = cellIndex;
              return facing + 100;
          }
      } //(cellIndex < state.grid.cellCount)

      // Blocked: turn clockwise (0 to 1 to 2 to 3 to 0) unless stagesWrapped asks for a random
      // turn.
      int next = direction + 1;

      if(state.stagesWrapped == 1){
          next = state.canvas.randomRange(0,3);
      }

      // From direction 3 this wraps 4 back to 0, completing the clockwise cycle.
      if(next == 4) next = 0;

      return next;
  } //resolveMove


/**
 * A single attempt in the given direction, with no capture, no turning and no change to history or
 * blockedRounds. Returns the direction if the agent moved, and -1 otherwise, including while its
 * step is unfinished.
 */
int applyMove(int index, int direction){

      int cellIndex = 0;

      int checkNext          = 0;
      int cellEval   = -1;

      int unmoved = -1;

      if(state.slots.slots[index].agent.step != state.slots.slots[index].agent.stepsPerMove){
          return unmoved;
      }

      cellIndex = state.slots.slots[index].agent.cellIndex;

      if(direction == 0) cellIndex -= state.grid.width;

      if(direction == 1){
          // At the right edge the index is still advanced, but checkNext has already forced a
          // refusal.
          if(wrapValue(cellIndex + 1, state.grid.width) == 0){
              checkNext = -1;
          }
          cellIndex ++;
      }
      if(direction == 2) cellIndex += state.grid.width;
      if(direction == 3){
          if(wrapValue(cellIndex, state.grid.width) == 0){
              checkNext = -1;
          }
          cellIndex --;
      }

      if((cellIndex < state.grid.cellCount) && (cellIndex >= 0)){

          // Only a checkCell result of -1 refuses the move here, while resolveMove requires
          // exactly 1.
          cellEval = state.grid.checkCell(cellIndex, 1);

          if(cellEval == -1){
              checkNext = -1;
          }

          if(findAgentAt(cellIndex) != -1){
              checkNext = -1;
          }

      }else{
          checkNext = -1;
      }

      if(checkNext == -1) return unmoved;

      int facing = -1;

      // Commits the cell and restarts the step, so the agent animates toward the new target.
      state.slots.slots[index].agent.cellIndex = cellIndex;
      state.slots.slots[index].agent.step = 0;

      state.slots.slots[index].setTarget(
                          state.grid.cellX(cellIndex),
                          state.grid.cellY(cellIndex)
                      );

      if(direction == 0){
          facing = 0;
          state.slots.slots[index].agent.command = facing;
      }

      if(direction == 1){
          facing = 1;
          state.slots.slots[index].agent.command = facing;
      }

      if(direction == 2){
          facing = 2;
          state.slots.slots[index].agent.command = facing;
      }

      if(direction == 3){
          facing = 3;
          state.slots.slots[index].agent.command = facing;
      }


      return direction;
  } //applyMove

  /**
   * For each active slot, draws random cells until one passes checkCell and holds no active agent,
   * then places the agent there at rest: position equals target, step is 0 and command is -1. The
   * drawing has no limit, so there must be at least as many open, free cells as active slots.
   */
  int respawnCells(GameLogic state){

      int cellIndex = -1;
      int placed    = -1;
      int cellType  = -1;
      int result = 0;

      for(int i = 0; i < state.slots.slotCount; i++){

          if(state.slots.slots[i].agent.active == 1){
              while(placed < 0){
                  cellIndex = state.canvas.randomRange(0, state.grid.cellCount - 1);

                  int index = findAgentAt(cellIndex);
                  cellType = state.grid.checkCell(cellIndex, 1);
                  boolean open = (cellType   == 1);

                  if( (index == -1) && open ){
                      state.slots.slots[i].agent.cellIndex = cellIndex;

                      state.slots.slots[i].setPosition(
                          state.grid.positions[cellIndex].first,
                          state.grid.positions[cellIndex].second
                      );

                      state.slots.slots[i].setTarget(
                          state.grid.positions[cellIndex].first,
                          state.grid.positions[cellIndex].second
                      );

                      state.slots.slots[i].agent.step = 0;

                      state.slots.slots[i].agent.command = -1;

                      // Any value of 0 or more ends the search for this slot.
                      placed = 99;
                  }else{
                      placed = -1;
                  }
              } //placed < 0

              // Reset so the next active slot starts its own search.
              placed = cellIndex = -1;

          } //agent.active == 1
      } //for i State.slotCount

      // Stage placements run last, so they override the random cells chosen above.
      state.stageData.applyStage(state);

      return result;
  } //respawnCells

    int clearState(){
        int result = 0; 


        return result;
    }

    /**
     * Returns the lowest-numbered active slot on the cell, or -1. Inactive slots are ignored, so
     * disabled or captured agents never block a cell.
     */
    int findAgentAt(int value){

        for(int i = 0; i < state.slots.slotCount; i++){
            if(state.slots.slots[i].agent.active == 1){
                if(state.slots.slots[i].agent.cellIndex == value){
                    return i;
                }
            }
        }
        
        return -1;
    }

    /**
     * Subtracts step until the value is 0 or below, so the result is 0 exactly when incoming is 0
     * or a positive multiple of step. Example: (25, 10) goes 15, 5, -5. step must be positive, or
     * the loop never ends for positive input.
     */
    int wrapValue(int incoming, int step){

        int result = incoming;


        while(result > 0){

            result -= step;
        }
        
        return result;
    }
}
