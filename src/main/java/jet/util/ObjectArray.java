/*
 * Pools up to 500 reusable objects on a stack. get() pops the most recently added object, or
 * creates a new one through objectClass's no-arg constructor when the pool is empty. add() pushes
 * returned objects and silently drops them once the pool is full. Only the stack updates run under
 * lock; creation happens outside it.
 */
package jet.util;

import jet.log.JRLogger;

public class ObjectArray{
    Object[] pool;
    /**
     * Index of the top pooled object, or -1 when the pool is empty.
     */
    int top = -1;
    Class objectClass;

    Object lock = new Object();
    
    public Object createObject()
    {
        try{
            return objectClass.newInstance();
        }catch(Exception e){
            if(logger.isErrorEnabled()){
                logger.error( "", e);
            }
            return null;
        }
    }
    
	public Object get() {
        synchronized (lock)
        {            
		    if (top > -1)
		    {
				Object obj = pool[top];
				pool[top] = null;
				top --;
				return obj;
			}
        }
		return createObject();
	}

	public ObjectArray() {
		pool = new Object[500];
	}
    
    public ObjectArray(Class objClass) {
        objectClass = objClass;
        pool = new Object[500];
    }
	
    //reuse
	public void add(Object obj) {
        synchronized (lock)
        {
    		if (top == pool.length -1)
    		{
    			return;
    		}
    		top++;
    		pool[top] = obj;
    	}
	}
    
    public int getSize()
    {
        return top;
    }
    
	public boolean isEmpty(){
		if(top!=-1)
			return false;
		else
			return true;
	}
    private static JRLogger logger = (JRLogger) JRLogger.getLogger(ObjectArray.class.getName());
    
}
