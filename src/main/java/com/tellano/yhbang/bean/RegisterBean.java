/*
 * Declares no members, so it reads exactly the fields AdviceBean defines.
 */
package com.tellano.yhbang.bean;

public class RegisterBean extends AdviceBean {
}
