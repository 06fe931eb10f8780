/*
 * Holds an ordered list of BuildTask steps and a cursor that next() advances; BaseBuilder walks
 * this list as its step queue. rewind() restarts from the first step without changing the list.
 */
package com.obdera.framework.builder;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造器的执行步骤列表
 * 
 */
public class BuilderOrder<S> {
	private List<BuildTask<S>> steps;
	private int cursor = 0;

	/**
	 * 空的步骤列表
	 */
	public BuilderOrder() {
		super();
		steps = new ArrayList<BuildTask<S>>();
	}

	/**
	 * Action默认指令
	 * 
	 * @param withDefaults
	 */
	public BuilderOrder(Boolean withDefaults) {
		super();
		steps = new ArrayList<BuildTask<S>>();
		if (withDefaults) {
			steps.add(new BuildTask<S>(0));
			steps.add(new BuildTask<S>(1));
		}
	}

	/**
	 * @Description: 根据参数设置步骤，默认步骤为，联网，数据库。
	 * @param types
	 */
	public BuilderOrder(int... types) {
		super();
		steps = new ArrayList<BuildTask<S>>();
		// Any type outside 0 to 2, or a null array, replaces the list with the defaults. For
		// example, (0, 2) gives network then cache, while (0, 5) gives network then database. An
		// empty array gives an empty list.
		boolean error = false;
		if (types != null) {
			for (int i = 0; i < types.length; i++) {
				if (types[i] >= 0 && types[i] <= 2) {
					steps.add(new BuildTask<S>(types[i]));
				} else {
					error = true;
					break;
				}
			}
		} else {
			error = true;
		}
		if (error) {
			steps.clear();
			steps.add(new BuildTask<S>(0));
			steps.add(new BuildTask<S>(1));
		}
	}

	/**
	 * @Description: 根据类型增加步骤
	 * @param types
	 */
	public void addSteps(int... types) {
		// types must not be null; BaseBuilder checks this before calling. Values outside 0 to 2
		// are skipped without error.
		for (int i = 0; i < types.length; i++) {
			addStepType(types[i]);
		}
	}

	/**
	 * @Description: 直接设置步骤
	 * @param step
	 */
	public void addStep(BuildTask<S> step) {
		steps.add(step);
	}

	/**
	 * @Description: 根据类型新建步骤，并存入到步骤列表
	 * @param type
	 */
	public void addStepType(int type) {
		BuildTask<S> build = null;
		switch (type) {
		case 0:
			build = new BuildTask<S>(0);
			break;
		case 1:
			build = new BuildTask<S>(1);
			break;
		case 2:
			build = new BuildTask<S>(2);
			break;
		default:
			break;
		}
		// BuildTask does not override equals, so each new task is unequal to every stored one.
		// Repeated types, as in addSteps(0, 0), therefore still add two steps.
		if (steps != null && build != null && !steps.contains(build)) {
			steps.add(build);
		}
	}

	/**
	 * @Description: 清空步骤列表后按参数重新添加
	 * @param types
	 */
	public void resetSteps(int... types) {
		if (steps != null) {
			steps.clear();
		}
		// The cursor is not reset here. If it stood at 2 and one step is then set, hasNext stays
		// false until rewind.
		addSteps(types);
	}

	/**
	 * @Description: 清除步骤列表
	 */
	public void clear() {
		steps.clear();
	}

	/**
	 * @Description: 读取步骤时，每执行到一步，cursor就会+1，如果需要从头开始执行就将cursor恢复
	 */
	public void rewind() {
		cursor = 0;
	}

	/**
	 * @Description: 返回下一个步骤，没有时返回联网步骤
	 */
	public BuildTask<S> next() {
		if (steps != null && steps.size() > 0 && cursor < steps.size()) {
			BuildTask<S> action = steps.get(cursor);
			cursor++;
			return action;
		} else {
			// Past the end this returns a fresh network step rather than null, and the cursor
			// stays where it is.
			return new BuildTask<S>(0);
		}
	}

	/**
	 * @Description: 查看cursor是否到了尾部，如果没有返回true
	 */
	public boolean hasNext() {
		if (steps != null && steps.size() > 0 && cursor < steps.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @Description: 查看cursor是否到了尾部，如果没有返回true
	 * @return 是否有剩余步骤
	 */
	public boolean hasRemaining() {
		if (steps != null && steps.size() > 0 && cursor < steps.size()) {
			return true;
		} else {
			return false;
		}
	}

}
