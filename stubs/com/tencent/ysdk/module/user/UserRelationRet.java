/* Stand-in for Tencent YSDK's UserRelationRet (outside SDK, not served by any registry): the result of a relation query; the project reads nothing from it. */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
