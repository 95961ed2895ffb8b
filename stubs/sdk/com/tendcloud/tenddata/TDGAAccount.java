package com.tendcloud.tenddata;

/** Stand-in for TalkingData's player account (stubs/): each change is recorded in the log. */
public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.record("setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		TalkingDataGA.record("setAccountType " + accountId + " " + type);
	}

	public void setLevel(int level) {
		TalkingDataGA.record("setLevel " + accountId + " " + level);
	}
}
