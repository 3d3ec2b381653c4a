/*
 * Describes a device found by discovery: its name, address, model, serial, port and online flag.
 * state starts at 0. Two DeviceInfos are equal when address, port and serial match.
 */
package com.welranix.tvgamehelper.model;

import java.net.InetAddress;
import java.util.Arrays;

public class DeviceInfo {
  public String name;
  public InetAddress address;
  public String model;
  public String serial;
  public int port;
  public int state;
  public boolean online;

  public DeviceInfo(String name, InetAddress address, String model, String serial, int port, boolean online){
    this.name = name;
    this.address = address;
    this.model = model;
    this.serial = serial;
    this.port = port;
    state = 0;
    this.online = online;
  }

  public DeviceInfo(){
    state = 0;
  }


  @Override
  public boolean equals(Object obj){
    if (this == obj){
      return true;
    }else if (!(obj instanceof DeviceInfo)){
      return false;
    }else {
      DeviceInfo that = (DeviceInfo)obj;
      // name, model, state and online are left out, so the same device reported again with a new
      // name or online flag still counts as equal.
      return objectsEqual(this.address, that.address)
              && this.port==that.port
              && objectsEqual(this.serial, that.serial);
    }
  }

  @Override
  public int hashCode(){
    // Hashes the same three fields that equals compares, so equal objects get the same hash.
    return Arrays.hashCode(new Object[]{address, port, serial});
  }

  private static boolean objectsEqual(Object a, Object b){
    // Two nulls count as equal; a null and a non-null never do.
    return a == null ? b == null : a.equals(b);
  }
}
