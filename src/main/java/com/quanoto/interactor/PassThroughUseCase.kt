package com.quanoto.interactor

/**
 * A use case that hands the repository's result on unchanged.
 */
class PassThroughUseCase<P, R>(repository: ApiRepository<P, R>) : ApiUseCase<P, R, R>(repository) {

  /**
   * Identity step: the repository's result is handed on with no conversion.
   */
  override fun parse(data: R): R {
    return data
  }
}
