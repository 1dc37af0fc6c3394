/*
 * Checked exception that carries only a message describing a feed problem.
 */
package com.vallelia.NewsReader;

public class FeedException extends Exception {

    private static final long serialVersionUID = 7510575980358509605L;

    public FeedException(String msg){
        super(msg);
    }
}
