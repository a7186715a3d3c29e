/*
 * Holds six per-status counters and answers two questions from them: whether any count is nonzero,
 * and whether any of the four counters other than bargainnum and replaynum is nonzero.
 */
package com.cyvinia.tech.project.datamodel;

public class NeedOrdersInfo {

    public int endnum;
    public int workoutnum;
    public int punchenum;
    public int workinnum;
    public int bargainnum;
    public int replaynum;

    public boolean hasStatusInfo(){
        return getMachineCount()!=0;
    }

    public int getMachineCount() {
        return endnum+workinnum+workoutnum+punchenum+bargainnum+replaynum;
    }

    /**
     * Leaves out bargainnum and replaynum. Example: bargainnum 2 and replaynum 1 with the rest 0
     * make hasStatusInfo true and getMachineCount 3, but this method false.
     */
    public boolean hasContractInfo(){
        return (endnum+workoutnum+punchenum+workinnum) != 0;
    }

    public int getEndnum() {
        return endnum;
    }

    public void setEndnum(int endnum) {
        this.endnum = endnum;
    }

    public int getWorkoutnum() {
        return workoutnum;
    }

    public void setWorkoutnum(int workoutnum) {
        this.workoutnum = workoutnum;
    }

    public int getPunchenum() {
        return punchenum;
    }

    public void setPunchenum(int punchenum) {
        this.punchenum = punchenum;
    }

    public int getWorkinnum() {
        return workinnum;
    }

    public void setWorkinnum(int workinnum) {
        this.workinnum = workinnum;
    }

    public int getBargainnum() {
        return bargainnum;
    }

    public void setBargainnum(int bargainnum) {
        this.bargainnum = bargainnum;
    }

    public int getReplaynum() {
        return replaynum;
    }

    public void setReplaynum(int replaynum) {
        this.replaynum = replaynum;
    }
}
