/*
 * A last-in-first-out stack over a LinkedList whose first element is the top, where peek and pop
 * return null on an empty stack instead of throwing.
 */
package com.sysazo.huailai.util;

import java.util.LinkedList;

/**
 * 自定义栈
 */
public class Stack<T> extends LinkedList<T> {
	private static final long serialVersionUID = 1L;

	public void push(T t) {
		super.addFirst(t);
	}

	public T peek() {
		return !isEmpty() ? super.getFirst() : null;
	}

	public T pop() {
		return !isEmpty() ? super.removeFirst() : null;
	}

	/**
	 * Removes every element above the last one, so afterwards the stack holds only its bottom
	 * element.
	 */
	public T bottom() {
		if (!isEmpty()) {
			while (super.size() != 1) {
				super.removeFirst();
			}
			return super.getFirst();
		}

		return null;
	}

	public boolean isEmpty() {
		return super.isEmpty();
	}

	public void clear() {
		super.clear();
	}

	public int size() {
		return super.size();
	}
	
	public String toString() {
		return super.toString();
	}
}
