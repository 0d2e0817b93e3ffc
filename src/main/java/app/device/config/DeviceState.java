/*
 * Holds thirty-eight nullable Integer slots on top of whatever PasswordResponse carries. All
 * thirty-eight have public getters, but only slots 18 to 22 have setters. No constructor is
 * declared, so the implicit no-argument one calls the PasswordResponse constructor and leaves
 * every slot null. Within this class, then, slots 18 to 22 are the only ones a caller can change.
 */
package app.device.config;

import app.protocol.model.PasswordResponse;

public class DeviceState extends PasswordResponse {
    
    /**
     * Slots 1 to 38 are boxed Integers, so an unset slot reads as null rather than zero.
     */
    private Integer slot1;
    private Integer slot2;
    private Integer slot3;
    private Integer slot4;
    private Integer slot5;
    private Integer slot6;
    private Integer slot7;
    private Integer slot8;
    private Integer slot9;
    private Integer slot10;
    private Integer slot11;
    private Integer slot12;
    private Integer slot13;
    private Integer slot14;
    private Integer slot15;
    private Integer slot16;
    private Integer slot17;
    private Integer slot18;
    private Integer slot19;
    private Integer slot20;
    private Integer slot21;
    private Integer slot22;
    private Integer slot23;
    private Integer slot24;
    private Integer slot25;
    private Integer slot26;
    private Integer slot27;
    private Integer slot28;
    private Integer slot29;
    private Integer slot30;
    private Integer slot31;
    private Integer slot32;
    private Integer slot33;
    private Integer slot34;
    private Integer slot35;
    private Integer slot36;
    private Integer slot37;
    private Integer slot38;
    
    /**
     * Getters return the stored object directly; unboxing a slot that was never set throws
     * NullPointerException.
     */
    public Integer getSlot1() {
        return slot1;
    }
    
    /**
     * Getters appear in no numeric order, but each name still matches its field, so getSlot38
     * returns slot38.
     */
    public Integer getSlot38() {
        return slot38;
    }
    
    public Integer getSlot7() {
        return slot7;
    }
    
    public Integer getSlot11() {
        return slot11;
    }
    
    public Integer getSlot10() {
        return slot10;
    }
    
    public Integer getSlot6() {
        return slot6;
    }

    public Integer getSlot15() {
        return slot15;
    }
    
    public Integer getSlot36() {
        return slot36;
    }
    
    public Integer getSlot28() {
        return slot28;
    }
    
    public Integer getSlot12() {
        return slot12;
    }

    public Integer getSlot25() {
        return slot25;
    }
    
    public Integer getSlot13() {
        return slot13;
    }
    
    public Integer getSlot29() {
        return slot29;
    }
    
    public Integer getSlot30() {
        return slot30;
    }

    public Integer getSlot4() {
        return slot4;
    }

    public Integer getSlot3() {
        return slot3;
    }
    
    public Integer getSlot5() {
        return slot5;
    }
    
    public Integer getSlot32() {
        return slot32;
    }
    
    public Integer getSlot37() {
        return slot37;
    }

    public Integer getSlot14() {
        return slot14;
    }

    public Integer getSlot31() {
        return slot31;
    }

    public Integer getSlot24() {
        return slot24;
    }

    /**
     * Setters exist only for slots 18 to 22 and assign without checking range or null, so passing
     * null clears a slot.
     */
    public void setSlot21(Integer slot21) {
        this.slot21 = slot21;
    }

    public void setSlot22(Integer slot22) {
        this.slot22 = slot22;
    }
    
    public void setSlot19(Integer slot19) {
        this.slot19 = slot19;
    }

    public void setSlot18(Integer slot18) {
        this.slot18 = slot18;
    }

    
    public void setSlot20(Integer slot20) {
        this.slot20 = slot20;
    }
    
    /**
     * The getters for slots 18 to 22 read the fields written by the setters above; a get before
     * the matching set returns null.
     */
    public Integer getSlot21() {
        return slot21;
    }
    
    
    public Integer getSlot22() {
        return slot22;
    }

    public Integer getSlot19() {
        return slot19;
    }
    

    public Integer getSlot18() {
        return slot18;
    }
    
    public Integer getSlot20() {
        return slot20;
    }
    
    public Integer getSlot16() {
        return slot16;
    }
    
    public Integer getSlot17() {
        return slot17;
    }

    public Integer getSlot8() {
        return slot8;
    }

    public Integer getSlot35() {
        return slot35;
    }

    public Integer getSlot27() {
        return slot27;
    }

    public Integer getSlot2() {
        return slot2;
    }

    public Integer getSlot26() {
        return slot26;
    }

    public Integer getSlot33() {
        return slot33;
    }

    public Integer getSlot23() {
        return slot23;
    }

    public Integer getSlot9() {
        return slot9;
    }

    /**
     * Like every slot without a setter, slot34 is never changed by any method of this class after
     * construction, so here it reads null.
     */
    public Integer getSlot34() {
        return slot34;
    }
}
