/*
 * Creates a fixed array of ten agent controllers and initialises the special slots and rabbit
 * slots 3 to 9 with their own settings. Each update steps the leading activeCount slots.
 */
package sample;

public class SlotManager { //Manages slots, assists in actor positions management.
 
    AgentController slots[];
    int slotCount = 10;
    int activeCount = 0;
    GameCanvas owner;
    
    int init(GameCanvas owner, GameLogic game){

        this.owner = owner;
        
        //create slots
        slots = new AgentController[this.slotCount];
        
        for(int i = 0; i < this.slotCount; i++){
            slots[i] = new AgentController();
        }
        
        // A special slot index of -1 means that agent gets no setup here.
        if(game.girlSlot != -1){
            slots[game.girlSlot].init(this.owner, 1, 6, 4);
        }
        
        if(game.boySlot != -1){
            slots[game.boySlot].init(this.owner, 3, 6, 4);
        }

        if(game.wolfSlot != -1){
            slots[game.wolfSlot].init(this.owner, 4, 4, 2);
        }

        // Runs after the special slots, so rabbit settings are applied last to slots 3 to 9.
        for(int i = 3; i < this.slotCount; i++){
            slots[i].init(this.owner, 2, 4, 4);
        }

        
        return 0;
    }
    
    int updateAll(){
        // Only slots 0 to activeCount - 1 are stepped, so activeCount, which loadLevel sets, must
        // not exceed slotCount.
        for(int i = 0; i < activeCount; i++){
            slots[i].step();
        }
        return 0;
    }
    
    int deactivateSlot(int index){
        slots[index].deactivate();
        return 0;
    }

}
