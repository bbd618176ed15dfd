package de.selvirix.examples;

import de.selvirix.j2me.model.HierarchyNode;
import de.selvirix.j2me.model.MutableHierarchyNode;

import java.util.Vector;

/** A node of a small tree in memory: a group with children or a leaf with a text. */
public class ExampleNode implements MutableHierarchyNode
{
	public static final String GROUP = "Group";
	public static final String LEAF  = "Leaf";

	private static final String[] TYPES = { GROUP, LEAF };

	private final Vector children;
	private String name;
	private String text;

	/** Creates a group. */
	public ExampleNode(String name)
	{
		this.name = name;
		children  = new Vector();
	}

	/** Creates a leaf with a text. */
	public ExampleNode(String name, String text)
	{
		this.name = name;
		this.text = text;
		children  = null;
	}

	/** Adds a child to this group and returns this group, to build a tree in one expression. */
	public ExampleNode add(ExampleNode child)
	{
		children.addElement(child);
		return this;
	}

	public void addChild(HierarchyNode node)        { children.addElement(node); }
	public void removeChild(HierarchyNode node)     { children.removeElement(node); }
	public HierarchyNode getChild(int index)        { return (HierarchyNode) children.elementAt(index); }
	public int getChildCount()                      { return children == null ? 0 : children.size(); }
	public String[] getChildTypes()                 { return TYPES; }
	public String getName()                         { return name; }
	public void setName(String name)                { this.name = name; }
	public String getText()                         { return text; }
	public void setText(String text)                { this.text = text; }
	public boolean isGroup()                        { return children != null; }

	public void createChild(String type, String name)
	{
		add(GROUP.equals(type) ? new ExampleNode(name) : new ExampleNode(name, ""));
	}

	public void addCopy(HierarchyNode node)
	{
		add(copy((ExampleNode) node));
	}

	private static ExampleNode copy(ExampleNode node)
	{
		if (!node.isGroup())  return new ExampleNode(node.name, node.text);

		ExampleNode group = new ExampleNode(node.name);

		for (int i = 0; i < node.getChildCount(); i++)
		{
			group.add(copy((ExampleNode) node.getChild(i)));
		}

		return group;
	}
}
