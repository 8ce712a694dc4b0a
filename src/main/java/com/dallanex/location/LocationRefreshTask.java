/*
 * Runnable that, when run, tells the given GpsManager to finish locating.
 */
package com.dallanex.location;

class LocationRefreshTask implements Runnable {
	
    final GpsManager manager;
    
    LocationRefreshTask(GpsManager manager) {
        this.manager = manager;
    }
    
	/**
	 * Runs the task
	 */
	public void run() {
	    manager.finishLocating();
	}

}
