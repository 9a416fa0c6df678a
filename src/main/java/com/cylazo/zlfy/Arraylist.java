/*
 * A growable object array. addElement and insertElementAt grow the backing array through
 * ensureCapacity. Removals shift later elements down and null the freed slot. elementCount marks
 * how many leading slots are live, and slots at or past it are kept null, so growing with setSize
 * exposes null elements. The typed readers toInt, toString and toBoolean convert an element
 * through its string form and fall back to defaults for missing indices.
 */
package com.cylazo.zlfy;

/*
 *扩展arraylist
 */
public class Arraylist
{
	private  Object elementData[];     	//存储对象的数组
	private  int elementCount;         	//对象的数量

	public Arraylist(){
		this(10);
	}

	public Arraylist(int initialSize) {
		elementData = new Object[initialSize];
	}
	
	/**
	 * Shallow copy: the new list gets an array exactly elementCount long holding the same element
	 * references. An empty clone has length 0, and its first add grows it to 1 slot.
	 */
	public Arraylist clone() {
		   Arraylist al;
		   al = new Arraylist();
		   al.elementCount = elementCount;
		   al.elementData = new Object[elementCount];
		   copyInto(al.elementData);
		   return al;
		    
	}
	
	 
    
    
 /**
  * Nulls are silently ignored, so lists built only through this method hold no null elements.
  */
 public void addElement(Object o){  //添加对象  
	 if (o == null)
         return;
       
	 ensureCapacity(elementCount+1);
	 elementData[elementCount++] = o; 
   
} 
/**
 * An index equal to elementCount appends. Later elements shift up by one, and a negative index is
 * rejected by System.arraycopy.
 */
public void insertElementAt(Object obj, int index)
{
   if(index > elementCount){
   throw new ArrayIndexOutOfBoundsException(index+" > "+elementCount);
  }
   ensureCapacity(elementCount + 1);
   System.arraycopy(elementData, index, elementData, index + 1, elementCount - index);
      elementData[index] = obj;
   elementCount++;
 }
private void ensureCapacity(int minCapacity) {  
        int oldCapacity = elementData.length;  
        if (minCapacity > oldCapacity) {  
            Object oldData[] = elementData;  
            // Capacity doubles, e.g. 10 full slots grow to 20. Taking minCapacity when it is
            // larger covers an empty backing array (0*2=0) and large setSize jumps.
            int newCapacity = (oldCapacity * 2);  
            if (newCapacity < minCapacity) {  
                newCapacity = minCapacity;  
            }  
            elementData = new Object[newCapacity];  
            System.arraycopy(oldData,0,elementData,0,elementCount);  
        }  
} 
public void setElementAt(Object obj,int index) {  
    if(index>=elementCount){  
        throw new ArrayIndexOutOfBoundsException(index+" >= "+elementCount);  
      }  
    elementData[index]=obj;  
} 
//返回最后一个元素
   public Object getLast(){
        // On an empty list this reads index -1 and throws ArrayIndexOutOfBoundsException.
        return elementData[elementCount-1];
    }
   public void remove(Object obj)  //删除对象
   {
        if (obj == null)
            return;
        for(int i=0;i<elementCount;i++)
        { 
        	if (elementData[i].equals(obj))
            {
                removeElementAt(i);
                return;
            }
        } 
    }


public void removeElementAt(int index) {
    if((index<0) ||   (index >=elementCount) ){
        throw new ArrayIndexOutOfBoundsException(+ index + " index <> " + elementCount);
    }
    int j = elementCount-index-1;
    System.arraycopy(elementData, index+1, elementData, index, j);
    elementCount--;
    elementData[elementCount] = null;
    
} 
public void removeAllElements() {  
    for(int i= 0; i<elementData.length;i++) {  
        elementData[i] = null;  
      }  
    // Capacity resets to the default 10 slots rather than keeping the old length.
    elementData = new Object[10];  
    System.gc();  
    elementCount = 0;  
}


/**
 * Out-of-range indices return null instead of throwing. The readers below turn that null into
 * their defaults.
 */
public final Object elementAt(int index) {  
    if((index<0)||(index>=elementCount)) {  
      return null;  
      }  
    return elementData[index];  
}   
public void copyInto(Object[] anArray) {  
   System.arraycopy(elementData,0,anArray,0,elementCount);  
    
}
 public final int size() {  
    return elementCount;  
} 
 public void setSize(int newSize) {  
    if (newSize > elementCount) {  
     ensureCapacity(newSize);  
        } else {  
     for (int i = newSize ; i < elementCount ; i++) {  
        elementData[i] = null;  
        }  
       }  
      elementCount = newSize;  
} 
 public boolean isEmpty() {  
    return (elementCount == 0);  
}
 
//从arraylist中取出数字
 public int toInt(int i){
 	int res;
 	try{
 		res = Integer.parseInt(toString(i)); 		
 	}
 	catch(ClassCastException e){
 		try{
 			res = (Integer)this.elementAt(i);
 		}catch(NumberFormatException ex){
 			throw new NumberFormatException("NumberIllegalFormat");
 		}
 	}
 	return res;
 	
 }
 
 //返回String
 public String toString(int i){
 	 String s = "";
     try {
         s = this.elementAt(i).toString();
     } catch (Exception ex) {
     }
     return s;
 }
//返回逻辑量
 public boolean toBoolean(int i){
 	boolean m=false;
     try {
         m = this.elementAt(i).toString().toLowerCase().equals("true");
     } catch (Exception ex) {
     }
     return m;
 }
 //返回对象
 public Object[] toArray(){
 	Object [] temp=new Object[elementCount];
 	copyInto(temp);
 	return temp;
 }

}
