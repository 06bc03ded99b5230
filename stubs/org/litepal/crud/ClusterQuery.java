// Stand-in for LitePal's chained query: holds a where clause and its arguments.
package org.litepal.crud;

public class ClusterQuery {

	private final String[] conditions;

	ClusterQuery(String[] conditions) {
		this.conditions = conditions;
	}

	public int count(Class<?> modelClass) {
		return DataSupport.countWhere(modelClass, conditions);
	}
}
