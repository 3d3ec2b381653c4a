/*
 * Sends a discovery probe through DiscoveryClient about once a second until the client's socket
 * becomes null after close().
 */
package com.welranix.tvgamehelper.discovery;

class ProbeSender implements Runnable
{
    final DiscoveryClient discoverer;

    ProbeSender(DiscoveryClient discoverer)
    {
        this.discoverer = discoverer;
    }

    @Override
    public void run(){
        // The check runs once per second, so up to one more probe attempt can happen after close;
        // sendProbe skips it when the socket is already null.
        while (discoverer.socket != null){
            discoverer.sendProbe();
            try{
                Thread.sleep(1000L);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
      }
    }
}
