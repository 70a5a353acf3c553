/*
 * Doubly linked node pairing one data object with next and previous references; QList chains these
 * into its queue and ListEnumeration follows next.
 */
package suf.base;

public class Link {
	protected Object		data;
	protected Link			next;
	protected Link			previous;

Link(Object d, Link n, Link p	) {
	this.data = d; this.next = n;
	this.previous = p;
}

public void setData(Object inData) {data = inData;}
public void setNext(Link inLink) {next = inLink;}
public void setPrevious(Link inLink) {previous = inLink;}
public Object tellData() {return data;}
public Link tellNext() {return next;}
public Link tellPrevious() {return previous;}

}
