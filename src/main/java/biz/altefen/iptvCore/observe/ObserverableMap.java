/*
 * Holds channel maps keyed by string and notifies observers after each put. setChanged must come
 * first or notifyObservers sends nothing, and changes made through getMap notify no one.
 */
package biz.altefen.iptvCore.observe;

import biz.altefen.iptvCore.model.Channel;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class ObserverableMap extends Observable  {
    final Map<String, Map<Integer, Channel>> channelWithCategory = new HashMap<>();

    public void put(String key ,Map<Integer, Channel> value){
        channelWithCategory.put(key,value);
        setChanged();
        notifyObservers();
    }
    public Map<String, Map<Integer, Channel>>getMap(){
        return channelWithCategory;
    }
}
